/*
 * Maps a tapped language menu item to a language tag and applies it app-wide through
 * AppCompatDelegate, after logging the choice and an analytics event. An item with no matching id
 * gives an empty tag, which selects the empty locale list, so the app falls back to the default
 * locales.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.LocaleListCompat
import java.util.Locale
import ru.cynetra.textwidget.R

class LangItemClickListener(private val fragment: BackgroundFragment) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Each menu id maps to one tag that is passed to Locale; for example R.id.lang_de gives
        // "de".
        val tag = when (menuItem.itemId) {
            R.id.lang_en -> "en"
            R.id.lang_ru -> "ru"
            R.id.lang_es -> "es"
            R.id.lang_de -> "de"
            R.id.lang_fr -> "fr"
            R.id.lang_in -> "in"
            R.id.lang_it -> "it"
            R.id.lang_pt -> "pt"
            R.id.lang_tr -> "tr"
            R.id.lang_ko -> "ko"
            R.id.lang_lt -> "lt"
            R.id.lang_lv -> "lv"
            R.id.lang_pl -> "pl"
            R.id.lang_sv -> "sv"
            R.id.lang_uk -> "uk"
            R.id.lang_cs -> "cs"
            else -> ""
        }

        val locale = if (tag.isEmpty()) {
            fragment.log.d("App language set to default", true, fragment.uiTag)
            LocaleListCompat.getEmptyLocaleList()
        } else {
            fragment.log.d("App language set to $tag", true, fragment.uiTag)
            LocaleListCompat.create(Locale(tag))
        }
        fragment.firebaseAnalytics.logEvent("lang_changed", null)
        // The locale list is applied after both log calls; returning true marks the menu click as
        // handled.
        AppCompatDelegate.setApplicationLocales(locale)
        return true
    }
}
