// Host gap, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager declares methods with this
// API 36 class, which the SDK 35 android-all jar lacks, so the first use of WallpaperManager fails with
// NoClassDefFoundError while Robolectric reads the shadow's methods. This empty class of that name lets the
// shadow load; on SDK 35 nothing creates one.
package android.app.wallpaper

/**
 * Takes no constructor arguments and declares no members, so loading it runs no code.
 */
class WallpaperDescription
