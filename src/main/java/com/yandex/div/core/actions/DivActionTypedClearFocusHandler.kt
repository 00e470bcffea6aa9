/*
 * Handles one kind of typed div action per instance, with `kind` fixing which `DivActionTyped`
 * subtype is accepted. An action of any other subtype returns false and changes nothing.
 * Expressions are evaluated against the resolver first. Array, dictionary and plain-variable
 * updates then go through `InputMergerFactory.setVariable`, with a callback object carrying the
 * evaluated name, index, key or value. The two focus kinds act on the view hierarchy directly.
 */
package com.yandex.div.core.actions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.`ContextCompat$Api23Impl`
import androidx.datastore.core.`SimpleActor$1`
import androidx.work.InputMergerFactory
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.divs.`DivStateBinder$bindView$5$1$1`
import com.yandex.div.core.view2.divs.widgets.DivInputView
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivActionTyped
import com.yandex.div2.`DivActionTyped$ArrayInsertValue`
import com.yandex.div2.`DivActionTyped$ArrayRemoveValue`
import com.yandex.div2.`DivActionTyped$ArraySetValue`
import com.yandex.div2.`DivActionTyped$ClearFocus`
import com.yandex.div2.`DivActionTyped$DictSetValue`
import com.yandex.div2.`DivActionTyped$FocusElement`
import com.yandex.div2.`DivActionTyped$SetVariable`
import kotlin.ResultKt
import ru.rustore.sdk.core.tasks.`Task$setTaskResult$1$1`

/**
 * Handles a typed action depending on [kind]:
 * 0 clears the focus, 1 mutates arrays, 2 sets a dictionary value,
 * 3 focuses an element, any other kind sets a variable.
 *
 * @param typed action
 * @param view div view
 * @param resolver expression resolver
 */
class DivActionTypedClearFocusHandler(@JvmField val kind: Int) : DivActionTypedHandler {

    /**
     * Returns true as soon as the subtype matches, even when the action had no visible effect,
     * such as a focus target that was not found.
     */
    override fun handleAction(typed: DivActionTyped, view: Div2View, resolver: ExpressionResolver): Boolean {
        when (kind) {
            0 -> {
                if (typed !is `DivActionTyped$ClearFocus`) return false

                view.clearFocus()
                // Closes the keyboard after clearing focus, so the soft input is not left open
                // with nothing focused.
                ResultKt.closeKeyboard(view)

                return true
            }
            // Kind 1 accepts three array subtypes: insert, remove and set. Any other subtype falls
            // through to the last check and returns false.
            1 -> {
                if (typed is `DivActionTyped$ArrayInsertValue`) {
                    val value = typed.value
                    val variableName = value.variableName.evaluate(resolver) as String
                    // The insert index is optional and stays null when absent. A present value
                    // goes Number to Long to Int, so 2.0 becomes 2.
                    val index = value.index?.let { (it.evaluate(resolver) as Number).toLong().toInt() }
                    val newValue = ResultKt.evaluate(value.value, resolver)
                    // The mutation object captures the evaluated index, name and value, and is
                    // handed to `setVariable` wrapped together with the view.
                    val mutation = `DivStateBinder$bindView$5$1$1`(index, view, variableName, newValue, 1)
                    InputMergerFactory.setVariable(view, variableName, resolver, `Task$setTaskResult$1$1`(view, 6, mutation))
                } else if (typed is `DivActionTyped$ArrayRemoveValue`) {
                    val value = typed.value
                    val variableName = value.variableName.evaluate(resolver) as String
                    // Unlike insert, remove and set require an index, so it is evaluated without a
                    // null check.
                    val index = (value.index.evaluate(resolver) as Number).toLong().toInt()
                    val mutation = `DivActionTypedArrayMutationHandler$handle$2`(index, view, variableName)
                    InputMergerFactory.setVariable(view, variableName, resolver, `Task$setTaskResult$1$1`(view, 6, mutation))
                } else {
                    if (typed !is `DivActionTyped$ArraySetValue`) return false

                    val value = typed.value
                    val variableName = value.variableName.evaluate(resolver) as String
                    val index = (value.index.evaluate(resolver) as Number).toLong().toInt()
                    val newValue = ResultKt.evaluate(value.value, resolver)
                    val mutation = `DivActionTypedArrayMutationHandler$handle$3`(index, view, variableName, newValue)
                    InputMergerFactory.setVariable(view, variableName, resolver, `Task$setTaskResult$1$1`(view, 6, mutation))
                }
                return true
            }
            2 -> {
                if (typed !is `DivActionTyped$DictSetValue`) return false

                val value = typed.value
                val variableName = value.variableName.evaluate(resolver) as String
                val key = value.key.evaluate(resolver) as String
                // The dictionary value is optional; when absent, null is passed on with the key.
                val newValue = value.value?.let { ResultKt.evaluate(it, resolver) }
                InputMergerFactory.setVariable(view, variableName, resolver, `SimpleActor$1`(1, view, newValue, key))

                return true
            }
            3 -> {
                if (typed !is `DivActionTyped$FocusElement`) return false

                // Finds the first view in this view's subtree whose tag equals the evaluated
                // element id.
                val target: View? = view.findViewWithTag(typed.value.elementId.evaluate(resolver) as String)
                if (target != null) {
                    target.requestFocus()
                    if (target is DivInputView) {
                        // Only input views ask for the soft keyboard. If the service lookup
                        // returns null, `showSoftInput` is skipped.
                        val inputMethodManager = `ContextCompat$Api23Impl`.getSystemService(
                            target.context,
                            InputMethodManager::class.java
                        )
                        inputMethodManager?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
                    }
                }

                return true
            }
            else -> {
                if (typed !is `DivActionTyped$SetVariable`) return false

                val value = typed.value
                val variableName = value.variableName.evaluate(resolver) as String
                // The new value is evaluated before `setVariable`, so evaluation happens even if
                // the update is later rejected.
                val newValue = ResultKt.evaluate(value.value, resolver)
                InputMergerFactory.setVariable(
                    view, variableName, resolver,
                    `DivStateBinder$bindView$5$1$1`(this, newValue, view, variableName, 2, 0)
                )

                return true
            }
        }
    }
}
