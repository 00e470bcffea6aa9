/*
 * Builds the list screen's view model, binds a list adapter whose click handler opens the settings
 * screen with the tapped widget's id, and streams the stored widgets into that adapter for as long
 * as the activity's lifecycle scope lives.
 */
package ru.cynetra.textwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.cynetra.textwidget.di.AppModule
import ru.cynetra.textwidget.widget.WidgetConfigActivity

/**
 * Lists every configured widget; a tap opens the settings screen of that widget.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val component = getAppComponent(this)
        // ViewModelProvider calls the factory only when this activity has no MainActivityModel
        // yet, so after a rotation the existing model and its stream are reused.
        val model = ViewModelProvider(this, AppModule().provideTextConfigVM(component.log, component.textWidgetDao))[MainActivityModel::class.java]

        val adapter = WidgetsAdapter(this) { widgetId ->
            startActivity(Intent(this, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        }
        val widgets = findViewById<RecyclerView>(R.id.widgets)!!
        widgets.layoutManager = LinearLayoutManager(this)
        widgets.adapter = adapter

        lifecycleScope.launch {
            // Each emission replaces the whole adapter list; collection ends when lifecycleScope
            // is cancelled on destroy.
            model.widgets.collect { adapter.submitList(it) }
        }
    }
}
