/*
 * Runs the configuration screen for one text widget, where the user picks single-text or
 * multi-text mode and edits the timed switching that goes with it. onAttach injects the
 * dependencies, and onCreateView then gets a ViewModel shared with the activity and starts loading
 * the widget. Only after loading does it wire the timeout, mode, single-text and list controls to
 * the loaded config. Every edit changes model.appTextWidgetConfig directly, then goes through
 * saveWidget, and list edits also tell the adapter and a sibling TextReloadListener fragment. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package ru.cynetra.textwidget.widget.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.transition.MaterialElevationScale
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.Settings
import ru.cynetra.textwidget.widget.TextWidgetConfigViewModel
import ru.cynetra.textwidget.widget.WidgetUpdater
import ru.cynetra.textwidget.widget.databinding.FrgConfigTextBinding
import ru.cynetra.textwidget.widget.db.TextData
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider
import ru.cynetra.textwidget.widget.di.ViewModelFactory
import ru.cynetra.textwidget.widget.dialogs.AddTextDlg
import ru.cynetra.textwidget.widget.dialogs.AddTextDlgListener
import ru.cynetra.textwidget.widget.dialogs.WidgetModeHint

/**
 * Gets list item clicks and deletes through TextAdapter.Listener, and results from AddTextDlg
 * through AddTextDlgListener.
 */
class TextFragment : BaseWidgetConfigFragment(), TextAdapter.Listener, AddTextDlgListener {

    /**
     * Tag given to the log calls for user actions on this screen.
     */
    override val uiTag = "ui"

    private var _binding: FrgConfigTextBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so callbacks
     * must only run while the view exists.
     */
    private val binding get() = _binding!!

    private lateinit var model: TextWidgetConfigViewModel

    /**
     * Injection has to happen here, before onCreateView reads vmFactory, settings and
     * widgetUpdater. The cast throws ClassCastException if the application does not implement
     * TextWidgetDependencyProvider.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as TextWidgetDependencyProvider)
            .textWidgetComponent
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Animation for moving between screens
        enterTransition = MaterialElevationScale(true).apply { duration = 150 }

        // Scoped to the activity, so every fragment in the same activity gets this same ViewModel
        // instance.
        model = ViewModelProvider(requireActivity(), vmFactory)[TextWidgetConfigViewModel::class.java]

        _binding = FrgConfigTextBinding.inflate(inflater, container, false)

        // The top inset pads the toolbar container, and the left, right and bottom insets pad the
        // root. Because ime() is included, the bottom padding grows while the keyboard is open.
        // CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { _, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
                        or WindowInsetsCompat.Type.ime()
            )
            binding.toolbarContainer.setPadding(0, bars.top, 0, 0)
            binding.root.setPadding(bars.left, 0, bars.right, bars.bottom)
            WindowInsetsCompat.CONSUMED
        }

        binding.toolbar.background = MaterialShapeDrawable.createWithElevationOverlay(
            requireActivity(),
            getDp(4).toFloat()
        )
        binding.toolbarContainer.background = MaterialShapeDrawable.createWithElevationOverlay(
            requireActivity(),
            getDp(4).toFloat()
        )

        // Find the fragment that reloads the widget text
        for (it in parentFragmentManager.fragments)
            // Only the first matching sibling is kept. If none matches, reloadListener stays null
            // and edits are saved without a reload.
            if (it is TextReloadListener) {
                reloadListener = it
                break
            }

        binding.tips.visibility = if (settings.showTextSwitchingTips) VISIBLE else GONE
        // The tips are hidden and the setting is cleared before the launch, so they stay hidden
        // even if the settings screen cannot be opened.
        binding.openSettings.setOnClickListener {
            binding.tips.visibility = GONE
            settings.showTextSwitchingTips = false
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${requireContext().packageName}")
            }
            try {
                log.d("\"Open settings\" button clicked", true, uiTag)
                startActivity(intent)
            } catch (x: Exception) {
                log.e("Can't open app settings!", true, uiTag)
            }
        }

        // The dialog opens with no arguments, unlike onItemClick, which passes an index, title and
        // text.
        binding.addEntry.setOnClickListener {
            val dlg = AddTextDlg()
            dlg.show(parentFragmentManager, dlg::class.simpleName)
            log.d("\"addEntry\" button clicked", true, uiTag)
        }

        // Only closes this screen, because each edit has already called saveWidget when it
        // happened.
        binding.save.setOnClickListener {
            parentFragmentManager.popBackStack()
            log.d("\"Save\" button clicked", true, uiTag)
        }
        val layoutManager = LinearLayoutManager(requireActivity())
        binding.textData.layoutManager = layoutManager
        binding.textData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // The add button hides only when the list is scrolled away from the top and its
                // last item is on screen. In every other case it is shown again.
                if (rv.computeVerticalScrollOffset() > 0
                    && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1
                ) {
                    if (binding.addEntry.isShown) binding.addEntry.hide()
                } else {
                    if (!binding.addEntry.isShown) binding.addEntry.show()
                }
            }
        })

        lifecycleScope.launch {

            try {
                // If loading fails, the whole activity closes and none of the controls below are
                // wired.
                model.loadWidget(widgetId)
            } catch (x: Exception) {
                log.e("Can't load widget", x, TextFragment::class.java.simpleName)
                activity?.finish()
                return@launch
            }

            log.d("Total text items: ${model.appTextWidgetConfig.textData.size}")

            val base = model.appTextWidgetConfig.base

            // Called before the listeners are attached. In single mode it also opens the keyboard
            // on the text field.
            switchTextMode(base.singleText)

            // The checkbox state is set before its listener is attached, so restoring it does not
            // schedule updates or save.
            binding.enableTimeout.isChecked = base.switchByTimeout
            binding.timeoutDescr.isEnabled = base.switchByTimeout
            binding.timeout.isEnabled = base.switchByTimeout
            binding.timeout.setText(base.timeout.toString())

            // The mode hint shows at most once per ViewModel, and only when timed switching is
            // turned off. Any unsubmitted text in the timeout field is replaced by the stored
            // base.timeout and its error is cleared.
            binding.enableTimeout.setOnCheckedChangeListener { _, checked ->
                log.d("Timeout ${if (checked) "enabled" else "disabled"}", true, uiTag)
                if (!checked) {
                    if (!model.modeHintShown && activity != null) {
                        WidgetModeHint().show(parentFragmentManager, null)
                        model.modeHintShown = true
                    }
                }
                binding.timeout.error = null
                binding.timeout.setText(base.timeout.toString())
                binding.timeoutDescr.isEnabled = checked
                base.switchByTimeout = checked
                binding.timeout.isEnabled = checked
                if (checked) widgetUpdater.scheduleWidgetUpdates(widgetId, base.timeout)
                else widgetUpdater.cancelWidgetUpdates(widgetId)
                saveWidget { model.save() }
            }
            // Only the Done action is handled. A valid value, for example "300", is stored,
            // scheduled and saved, then the handler falls through to return false. Values such as
            // "10" or "abc" leave base.timeout unchanged.
            binding.timeout.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        val timeout = v.text.toString().toInt()
                        // Valid range is 15..99999. Out-of-range input shows an error and returns
                        // true, which consumes the action. Non-numeric input makes toInt throw,
                        // which is logged and shown the same way below.
                        if (timeout < 15 || timeout > 99999) {
                            binding.timeout.error = resources.getString(
                                R.string.timeout_limits, 15, 99999
                            )
                            return@setOnEditorActionListener true
                        }
                        base.timeout = timeout
                        widgetUpdater.scheduleWidgetUpdates(widgetId, timeout)
                        saveWidget { model.save() }
                        log.d("Timeout changed to: $timeout", true, uiTag)
                        v.clearFocus()
                    } catch (x: Exception) {
                        log.e("Can't parse timeout \"${v.text}\"", true, uiTag)
                        binding.timeout.error = resources.getString(R.string.timeout_limits, 15, 99999)
                        return@setOnEditorActionListener true
                    }
                }
                false
            }

            binding.menu.setOnClickListener {
                // The popup marks the current mode as checked each time it opens.
                val popup = PopupMenu(requireActivity(), it)
                popup.menuInflater.inflate(R.menu.text_mode, popup.menu)
                val singleMode = model.appTextWidgetConfig.base.singleText
                popup.menu.findItem(
                    if (singleMode) R.id.singleTextMode else R.id.multiTextMode
                ).isChecked = true
                popup.setOnMenuItemClickListener { item ->
                    val singleText = item.itemId == R.id.singleTextMode
                    model.appTextWidgetConfig.base.singleText = singleText
                    switchTextMode(singleText)
                    log.d(
                        "Text mode switched to: ${if (singleText) "SINGLE" else "MULTIPLE"}",
                        true,
                        uiTag
                    )
                    saveAndReloadText()
                    true
                }
                popup.show()
            }

            // The field is filled before the watcher is added, so the initial text does not
            // trigger a save or reload.
            binding.singleTitle.setText(base.title)
            binding.singleTitle.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A title that is empty or only whitespace is stored as null. The text below
                    // becomes null only when empty, so whitespace-only text is kept.
                    base.title = if (s.isNullOrBlank()) null else s.toString()
                    saveAndReloadText()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            binding.singleText.setText(base.text)
            binding.singleText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    base.text = if (s.isNullOrEmpty()) "" else s.toString()
                    saveAndReloadText()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // The adapter shows model.appTextWidgetConfig.textData. Every change this fragment
            // makes to that list is followed by the matching notify call at the same positions.
            textAdapter = TextAdapter(model.appTextWidgetConfig.textData, this@TextFragment)
            // Text items can be reordered by dragging
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

                override fun onMove(
                    rv: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // A fast drag can pass several items in one step, so the item is moved, as
                    // notifyItemMoved shows it. The config is saved on every step.
                    val sourcePosition = source.adapterPosition
                    val targetPosition = target.adapterPosition

                    // Example: with [A, B, C], a move from 0 to 2 first removes A to give [B, C],
                    // then inserts it at 2 to give [B, C, A].
                    model.appTextWidgetConfig.textData.add(targetPosition, model.appTextWidgetConfig.textData.removeAt(sourcePosition))
                    textAdapter.notifyItemMoved(sourcePosition, targetPosition)

                    saveAndReloadText()
                    log.d("Text item has been moved from $sourcePosition to $targetPosition", true, uiTag)

                    return true
                }

                // Never reached, because no swipe directions are enabled.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            }).attachToRecyclerView(binding.textData)

            // The empty-state views are set without animation before the adapter is attached.
            setupTextDataVisibility(model.appTextWidgetConfig.textData.isEmpty())

            binding.textData.adapter = textAdapter
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * In multi mode the single-text fields are disabled as well as hidden.
     */
    private fun switchTextMode(singleText: Boolean) {
        if (singleText) {
            binding.addEntry.hide()
            binding.multiTextBlock.visibility = GONE
            binding.singleTextBlock.visibility = VISIBLE
            binding.singleText.isEnabled = true
            binding.singleTitle.isEnabled = true
            openKeyboard(binding.singleText)
        } else {
            binding.addEntry.show()
            binding.multiTextBlock.visibility = VISIBLE
            binding.singleTextBlock.visibility = GONE
            binding.singleText.isEnabled = false
            binding.singleTitle.isEnabled = false
        }
    }

    /**
     * Opens the same dialog used for adding, with arguments holding the item's position and its
     * current title and text.
     */
    override fun onItemClick(position: Int) {
        val textData = model.appTextWidgetConfig.textData[position]
        val dlg = AddTextDlg()
        dlg.arguments = bundleOf(
            Pair("index", position),
            Pair("title", textData.title),
            Pair("text", textData.text)
        )
        dlg.show(parentFragmentManager, dlg::class.simpleName)
        log.d("Click on text item $position", true, uiTag)
    }

    override fun onItemDelete(position: Int) {
        // Removal comes first, so the animateTextDataVisibility call below sees the new size.
        // Removing the last item brings back the empty state.
        model.appTextWidgetConfig.textData.removeAt(position)
        textAdapter.notifyItemRemoved(position)
        saveAndReloadText()
        animateTextDataVisibility()
        log.d("Text item $position has been removed", true, uiTag)
    }

    /**
     * The title is trimmed and an empty result becomes null, so "  " becomes null and " Hi "
     * becomes "Hi". The text is kept exactly as given. The second argument ties the row to
     * base.id.
     */
    override fun onTextAdded(title: String, text: String) {
        val textData = TextData(
            0,
            model.appTextWidgetConfig.base.id,
            text,
            title.trim().let { if (it.isEmpty()) null else it }
        )
        model.appTextWidgetConfig.textData.add(textData)
        // The item was appended, so its position is the new size minus one. For example, a list
        // that grows to 3 items inserts at position 2.
        val newItemPosition = model.appTextWidgetConfig.textData.size - 1
        textAdapter.notifyItemInserted(newItemPosition)

        saveAndReloadText()
        animateTextDataVisibility()

        log.d("New text item added", true, uiTag)
    }

    override fun onTextEdited(position: Int, title: String, text: String) {
        val textData = model.appTextWidgetConfig.textData[position]
        textData.title = title.trim().let { if (it.isEmpty()) null else it }
        textData.text = text
        textAdapter.notifyItemChanged(position)
        saveAndReloadText()
        log.d("Text item $position has been updated", true, uiTag)
    }

    /**
     * The block passed to saveWidget saves the model first and then asks the sibling fragment, if
     * one was found, to reload its text.
     */
    fun saveAndReloadText() {
        saveWidget {
            model.save()
            reloadListener?.reloadText()
        }
    }

    fun animateTextDataVisibility() {
        val hasData = model.appTextWidgetConfig.textData.isNotEmpty()
        // Returns early when the views already match the data. With no data and the views already
        // visible it returns, and with data and the views already gone it also returns.
        if (!hasData == (binding.noDataAnim.visibility == VISIBLE)) return

        if (hasData) {
            // animate to GONE state
            val anim = AlphaAnimation(1.0f, 0f)
            anim.duration = 300
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    setupTextDataVisibility(false)
                }
            })
            binding.noDataAnim.animation = anim
            binding.noDataTitle.animation = anim
            binding.noDataSubTitle.animation = anim
            anim.start()
        } else {
            // animate to VISIBLE state
            binding.noDataAnim.alpha = 1f
            binding.noDataTitle.alpha = 1f
            binding.noDataSubTitle.alpha = 1f
            setupTextDataVisibility(true)
            val anim = AlphaAnimation(0f, 1.0f)
            anim.duration = 300
            binding.noDataAnim.animation = anim
            binding.noDataTitle.animation = anim
            binding.noDataSubTitle.animation = anim
            anim.start()
        }
    }

    /**
     * Shows the empty-state views when noData is true and hides them otherwise. The third line
     * inverts the condition but gives the same result.
     */
    fun setupTextDataVisibility(noData: Boolean) {
        binding.noDataAnim.visibility = if (noData) VISIBLE else GONE
        binding.noDataTitle.visibility = if (noData) VISIBLE else GONE
        binding.noDataSubTitle.visibility = if (!noData) GONE else VISIBLE
    }

    /**
     * Field injection needs these fields to be non-private and lateinit. They are filled in
     * onAttach.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var widgetUpdater: WidgetUpdater

    /**
     * Set in onCreateView from the sibling fragments and stays null if none implements
     * TextReloadListener.
     */
    private var reloadListener: TextReloadListener? = null

    /**
     * Assigned only after the widget loads, so list callbacks that reach it earlier throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var textAdapter: TextAdapter
}
