package ru.cynetra.textwidget

import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.db.TextData
import ru.cynetra.textwidget.widget.db.TextWidgetBase
import ru.cynetra.textwidget.widget.db.TextWidgetConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsAndMainActivityListsStoredWidget() {
        val app = RuntimeEnvironment.getApplication() as Application
        val settings = app.settings
        assertTrue(settings.userId!!.matches(Regex("[0-9a-f]{16}")))
        assertEquals(4, settings.firstVersion)
        assertEquals(4, settings.currentVersion)
        assertTrue(settings.firstLaunchTime > 0)
        assertEquals(24L, app.firebaseRemoteConfig.getValue("show_ad_delay").asLong())

        runBlocking { app.applicationComponent.textWidgetDao.save(widget(7, "Stored title", "Stored text")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.widgets)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Stored title", row.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Stored text", row.findViewById<TextView>(R.id.content)!!.text.toString())
    }
}

fun widget(id: Int, title: String?, text: String, texts: List<TextData> = emptyList()) = TextWidgetConfig(
    TextWidgetBase(id, 1, 0, texts.isEmpty(), false, 200, 0, 0, 90, true, BackgroundType.COLOR,
        0xFFFFECB3.toInt(), 0xFF000000.toInt(), 14, false, false, -1, title, 1, 0xFF212121.toInt(),
        -1, 23, 5, 0, text, 1, 0xFF212121.toInt(), -1, 14, 0, 0, 0),
    texts.toMutableList()
)
