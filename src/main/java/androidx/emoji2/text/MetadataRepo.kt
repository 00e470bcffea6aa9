/*
 * Gathers several unrelated jobs behind four untyped fields, and each method casts those fields to
 * the types it needs, so an instance works only with the methods that match the constructor that
 * filled it. The flatbuffer constructor builds an emoji lookup: a char array holding the
 * codepoints, plus a root node that each rasterizer is put into. The image methods cancel an
 * earlier load, show a placeholder, start a new load and register its reference, and the companion
 * helpers apply tint, fade and bitmap filters. Other methods chain tasks in order under a lock,
 * save a Bundle as JSON in SharedPreferences and read it back once into a cache, run Room writes
 * inside transactions with pooled statements, and pass messages to a channel, starting a consumer
 * coroutine only for the first pending message.
 */
package androidx.emoji2.text

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import androidx.collection.MapCollections
import androidx.constraintlayout.core.SolverVariable
import androidx.core.util.`Pools$SimplePool`
import androidx.datastore.core.`SimpleActor$offer$2`
import androidx.datastore.core.`SingleProcessDataStore$Message`
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.emoji2.text.flatbuffer.Table
import androidx.room.EntityInsertionAdapter
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.transition.`Transition$3`
import androidx.work.InputMergerFactory
import androidx.work.impl.model.WorkProgress
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableTextFrame
import com.caverock.androidsvg.`SVG$CSSClipRect`
import com.google.android.gms.internal.ads.zzaj
import com.google.android.gms.internal.measurement.zzai
import com.google.android.gms.internal.measurement.zzaq
import com.google.android.gms.internal.measurement.zzar
import com.google.android.gms.internal.measurement.zzat
import com.google.android.gms.internal.measurement.zze
import com.google.android.gms.internal.measurement.`zzft$zzd`
import com.google.android.gms.internal.measurement.zzg
import com.google.android.gms.internal.measurement.zzpg
import com.google.android.gms.internal.measurement.zzz
import com.google.android.gms.measurement.internal.zzbf
import com.google.android.gms.measurement.internal.zzgh
import com.google.android.gms.tasks.Task
import com.my.target.`hb$$ExternalSyntheticLambda0`
import com.yandex.div.core.expression.`ExpressionsRuntimeProvider$createRuntimeFor$evaluationContext$2`
import com.yandex.div.core.expression.variables.VariableController
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.core.images.LoadReference
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.DivPlaceholderLoader
import com.yandex.div.core.view2.divs.`DivCustomBinder$bindView$3`
import com.yandex.div.core.view2.divs.`DivImageBinder$applyImage$reference$1`
import com.yandex.div.core.view2.divs.`DivImageBinder$applyPreview$1`
import com.yandex.div.core.view2.divs.widgets.DivImageView
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.core.widget.LoadableImageView
import com.yandex.div.evaluable.FunctionProvider
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAnimationInterpolator
import com.yandex.div2.DivBlendMode
import com.yandex.div2.DivImage
import com.yandex.mobile.ads.R
import kotlin.ResultKt
import kotlin.jvm.internal.SpreadBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.`ChannelResult$Closed`
import kotlinx.coroutines.channels.`ChannelResult$Failed`
import okio.Okio
import okio.`Options$Companion`
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.rustore.sdk.review.b0
import ru.rustore.sdk.review.y
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every field is declared Any? and cast where it is used, so a method called on an instance built
 * by a constructor that does not fit it fails at run time with a cast or null error.
 */
class MetadataRepo {
    /**
     * Holds the emoji char array, the image loader, the current tail Task, the fallback Bundle or
     * the Room insertion adapter, depending on the constructor.
     */
    @JvmField
    var mEmojiCharArray: Any? = null
    /**
     * Holds the flatbuffer MetadataList, the task Executor, the preference key String, the list of
     * animator states, the RoomDatabase or the CoroutineScope.
     */
    @JvmField
    var mMetadataList: Any? = null
    /**
     * Holds the root lookup node, the placeholder loader, the lock for task chaining, the cached
     * Bundle, the holder for the delete statement or the message Channel.
     */
    @JvmField
    var mRootNode: Any? = null
    /**
     * Holds the Typeface, the zzgh instance, the holder for the delete-all statement, the
     * pending-message AtomicInteger or the animator listener.
     */
    @JvmField
    var mTypeface: Any? = null

    /**
     * The parameter names do not match the slots: variableController goes to mMetadataList,
     * storedValueProvider to mEmojiCharArray, functionProvider to mRootNode and warningSender to
     * mTypeface.
     */
    constructor(variableController:VariableController?,storedValueProvider:`hb$$ExternalSyntheticLambda0`,functionProvider:FunctionProvider,warningSender:`ExpressionsRuntimeProvider$createRuntimeFor$evaluationContext$2`){
        mMetadataList=variableController
        mEmojiCharArray=storedValueProvider
        mRootNode=functionProvider
        mTypeface=warningSender
    }
    /**
     * Uses the same slot mapping as the constructor above, but with text-frame and float
     * animatable values.
     */
    constructor(variableController:AnimatableTextFrame?,storedValueProvider:AnimatableTextFrame?,functionProvider:AnimatableFloatValue?,warningSender:AnimatableFloatValue?){
        mMetadataList=variableController
        mEmojiCharArray=storedValueProvider
        mRootNode=functionProvider
        mTypeface=warningSender
    }
    /**
     * The metadata list must be assigned before the loop, because each rasterizer is created from
     * this repo and an index into that list.
     */
    constructor(typeface1: Typeface, metadataList: MetadataList){
        this.mTypeface=typeface1
        this.mMetadataList=metadataList
        mRootNode = `MetadataRepo$Node`(1024)

        // Length of the emoji vector stored in the metadata list's flatbuffer table
        val list: Table = mMetadataList as MetadataList
        // A flatbuffer __offset of 0 means the vector field is absent from this table, and the
        // count then falls back to 0.
        val listOffset = list.__offset(6)
        val count = if (listOffset != 0) {
            val position = listOffset + list.bb_pos
            // The int stored at the field position is a relative offset to the vector, and the
            // vector starts with its length as an int.
            val vector = (list.bb as ByteBuffer).getInt(position) + position
            (list.bb as ByteBuffer).getInt(vector)
        } else {
            0
        }
        // Two chars are reserved per entry because a codepoint above U+FFFF needs a surrogate
        // pair. For example, 3 entries give 6 chars. An entry in the Basic Multilingual Plane
        // fills only the first slot of its pair.
        this.mEmojiCharArray = CharArray(count*2)
        val list1: Table = mMetadataList as MetadataList
        val listOffset1 = list1.__offset(6)
        // The buffer is read again for the loop bound. Nothing changes it between the two reads,
        // so count1 equals count.
        val count1 = if (listOffset1 != 0) {
            val position = listOffset1 + list1.bb_pos
            val vector = (list1.bb as ByteBuffer).getInt(position) + position
            (list1.bb as ByteBuffer).getInt(vector)
        } else {
            0
        }

            for (i in 0 until count1) {
                val typefaceEmojiRasterizer = TypefaceEmojiRasterizer(this,i)
                val metadataItem: Table = typefaceEmojiRasterizer.metadataItem
                // Field offset 4 of each item holds its codepoint, and an absent field yields
                // codepoint 0.
                val d = metadataItem.__offset(4)
                val codepoint = if (d != 0) {
                    (metadataItem.bb as ByteBuffer).getInt(d + metadataItem.bb_pos)
                } else
                    0
                // Entry i writes at index i*2. For example, i = 2 writes slot 4, and also slot 5
                // if the codepoint needs a surrogate pair.
                Character.toChars(codepoint, mEmojiCharArray as CharArray, i * 2)
                // The length must be positive because put receives length - 1 as its end index,
                // and a length of 0 would give -1.
                Okio.checkArgument(
                    typefaceEmojiRasterizer.codepointsLength > 0,
                    "invalid metadata codepoint length"
                )
                (mRootNode as `MetadataRepo$Node`).put(typefaceEmojiRasterizer, 0, typefaceEmojiRasterizer.codepointsLength - 1)
            }

    }
    /**
     * Leaves all four fields null.
     */
    constructor()
    /**
     * Any type code other than 7, 3, 6 or 9 leaves all four fields null.
     */
    constructor(type: Int) {
        when (type) {
            // Only this setup fills mMetadataList with a y and mRootNode with an SVG$CSSClipRect,
            // which zza(rect, statements) needs. The setup also registers the "require",
            // "internal.platform" and "runtime.counter" entries.
            7 -> {
                val y1 = y(9)
                this.mMetadataList = y1
                val cssClipRect = `SVG$CSSClipRect`(null, y1)
                this.mRootNode = cssClipRect
                mEmojiCharArray = cssClipRect.zza()
                val b = b0(4)
                this.mTypeface = b
                (this.mRootNode as `SVG$CSSClipRect`).zzc(
                    "require",
                    zzz(b)
                )
                (this.mTypeface as b0).a.put("internal.platform", zze())
                (this.mRootNode as `SVG$CSSClipRect`).zzc("runtime.counter", zzai(0.0))
            }
            // Creates three pools, each of size 256, and an empty array of 32 SolverVariable
            // slots.
            3 -> {
                mMetadataList = `Pools$SimplePool`(
                    256,
                    1
                )
                mEmojiCharArray = `Pools$SimplePool`(
                    256,
                    1
                )
                mRootNode = `Pools$SimplePool`(
                    256,
                    1
                )
                mTypeface = arrayOfNulls<SolverVariable>(32)
            }
            // Starts with an empty list and an empty string, and leaves the other two fields null.
            6 -> {
                mMetadataList = null
                mEmojiCharArray = ArrayList<Any?>()
                mRootNode = null
                mTypeface = ""
            }
            // Sets up the state list and the listener that addState uses; addState works only
            // after this branch.
            9 -> {
                mMetadataList = ArrayList<Any?>()
                mEmojiCharArray = null
                mRootNode = null
                mTypeface = `Transition$3`(this, 6)
            }
        }
    }
    /**
     * The key is checked as non-empty before it is stored. mRootNode stays null so that the first
     * call to zza() loads from preferences, and the empty Bundle becomes the fallback.
     */
    constructor(zzgh: zzgh, str: String) {
        mTypeface = zzgh
        Room.checkNotEmpty(str)
        mMetadataList = str
        mEmojiCharArray = Bundle()
    }
    /**
     * Runs the statements in order, and each result replaces the one before, so only the last
     * result is returned. With no statements the result is zzaq.zzc. Results of type zzat or zzar
     * are passed through the y in mMetadataList together with rect.
     */
    fun zza(rect: `SVG$CSSClipRect`?, vararg statements: `zzft$zzd`?): zzaq? {
        var result: zzaq? = zzaq.zzc
        for (statement in statements) {
            result = zzg.zza(statement)

            zzg.zza(mRootNode as `SVG$CSSClipRect`)
            if (result is zzat || result is zzar) {
                result = (mMetadataList as y).zza(rect, result)
            }
        }
        return result
    }



    /**
     * Reads all four fields as nullable Int values.
     */
    fun build():`SVG$CSSClipRect`{
        return `SVG$CSSClipRect`((mMetadataList as Int?),(mEmojiCharArray as Int?),mRootNode as Int?,mTypeface as Int?)
    }
    /**
     * The shared listener is added to each animator before the state is stored, so every
     * registered animator reports to the same listener.
     */
    fun addState(iArr: IntArray, valueAnimator: ValueAnimator) {
        val state = `Options$Companion`(iArr, valueAnimator)
        valueAnimator.addListener(mTypeface as Animator.AnimatorListener)
        (mMetadataList as ArrayList<`Options$Companion`>).add(state)
    }

    /**
     * Returns early when the evaluated URL equals the one already on the view, so rebinding the
     * same image neither reloads it nor clears it.
     */
    fun applyImage(divImageView: DivImageView, bindingContext: BindingContext, divImage: DivImage, errorCollector: ErrorCollector) {
        val expressionResolver = bindingContext.expressionResolver
        val uri = divImage.imageUrl.evaluate(expressionResolver) as Uri?
        if (uri == divImageView.`getImageUrl$div_release`()) {
            return
        }
        // The preview gets high priority only while no image is loaded. For example, if the view
        // already shows an image, z is false whatever the flag says.
        val z = !divImageView.isImageLoaded && divImage.highPriorityPreviewShow.evaluate(expressionResolver) as Boolean
        // Clearing the loaded tag and the filter first means the tint is not applied to the
        // preview until the new image arrives.
        divImageView.setTag(R.id.image_loaded_flag, null)
        divImageView.setColorFilter(null)
        val reference1: LoadReference? = divImageView.`getLoadReference$div_release`()
        // The earlier load is cancelled so that its callback cannot overwrite the image for the
        // new URL.
        reference1?.cancel()
        applyPreview(divImageView, bindingContext, divImage, z, errorCollector)
        // The URL is recorded before the load starts. The URL must have evaluated to a non-null
        // value here, or uri!! throws.
        divImageView.`setImageUrl$div_release`(uri)
        val reference2: LoadReference = (mEmojiCharArray as DivImageLoader).loadImage(
            uri!!.toString(),
            `DivImageBinder$applyImage$reference$1`(
                divImageView,
                this,
                bindingContext,
                divImage,
                expressionResolver,
                uri,
                bindingContext.divView
            )
        )
        // The reference is registered with both the div view and the image view, so either one can
        // cancel the load later.
        bindingContext.divView.addLoadReference(reference2, divImageView)
        divImageView.`setLoadReference$div_release`(reference2)
    }

    /**
     * The preview string is passed only when the preview expression exists. The placeholder colour
     * is evaluated as a Number and converted to an Int.
     */
    fun applyPreview(divImageView:DivImageView,bindingContext:BindingContext,divImage:DivImage,z:Boolean,errorCollector: ErrorCollector){
        val expressionResolver = bindingContext.expressionResolver
        val divPlaceholderLoader=mRootNode as DivPlaceholderLoader
        val preview = divImage.preview
        divPlaceholderLoader.applyPlaceholder(
            divImageView,
            errorCollector,
            if (preview != null) preview.evaluate(expressionResolver) as String? else null,
            (divImage.placeholderColor.evaluate(expressionResolver) as Number).toInt(),
            z,`DivImageBinder$applyPreview$1`(divImageView, 0),
            `DivCustomBinder$bindView$3`(
                divImageView,
                this,
                bindingContext,
                divImage,
                expressionResolver,
                6))
    }

    /**
     * Under the lock on mRootNode, the callable is chained after the current tail on the executor.
     * The tail is then replaced by a continuation of that task, so the next submission runs only
     * after this one finishes. The caller gets the callable's task, not the new tail.
     */
    fun submit(callable: Callable<*>): Task<*> {
        synchronized(mRootNode!!) {
            val task =
                (mEmojiCharArray as Task<Any?>).continueWith(
                    (mMetadataList as Executor),
                    y(this, callable)
                )
            val continueWith = task.continueWith(
                (mMetadataList as Executor),
                SpreadBuilder(
                    this,
                    17
                )
            )
            mEmojiCharArray = continueWith
            return task
        }
    }


    /**
     * Works like submit, but uses continueWithTask, so the continuation's returned Task is
     * unwrapped and the tail waits for that Task to complete.
     */
    fun submitTask(callable: Callable<*>): Task<*> {

        synchronized(mRootNode!!) {
            val continueWithTask =
                (mEmojiCharArray as Task<Any?>).continueWithTask(
                    (mMetadataList as Executor),
                    y(this, callable)
                )
            val continueWith = continueWithTask.continueWith(
                (mMetadataList as Executor),
                SpreadBuilder(
                    this,
                    17
                )
            )
            mEmojiCharArray = continueWith
            return continueWithTask
        }
    }


    /**
     * Returns the cached Bundle at once when mRootNode is already set, so preferences are parsed
     * at most once until zza(bundle) replaces the cache.
     */
    fun zza():Bundle?{
        if(mRootNode==null){
            // The stored value is a JSON array of objects with "n" as the key, "t" as the type
            // code and "v" as the value text.
            var string=(mTypeface as zzgh).zzg().getString((mMetadataList as String),null)
            if(string!=null){
                try{
                    val bundle=Bundle()
                    val jSONArray=JSONArray(string)
                    for(i in 0 until jSONArray.length()){
                        try{
                            val jSONObject=jSONArray.getJSONObject(i)
                            val string2=jSONObject.getString("n")
                            val string3=jSONObject.getString("t")
                            // For example, {"n":"a","t":"l","v":"5"} becomes putLong("a", 5). An
                            // unknown type code is logged and that entry is skipped.
                            when(string3){
                                "d"->{
                                    val d=jSONObject.getString("v").toDouble()
                                    bundle.putDouble(string2,d)
                                }
                                "l"->{  //long
                                    var aLong=jSONObject.getString("v").toLong()
                                    bundle.putLong(string2,aLong)
                                }
                                "s"->{  //string
                                    val string4=jSONObject.getString("v")
                                    bundle.putString(string2,string4)
                                }
                                "ia"-> { // int array
                                    // Array entries are restored only when the zzf check passes;
                                    // otherwise they are skipped without a log message.
                                    zzpg.zza()
                                    if ((mTypeface as zzgh).zze()
                                            .zzf(null as String?, zzbf.zzca)
                                    ) {
                                        val jsonArray = JSONArray(jSONObject.getString("v"))
                                        val length = jsonArray.length()
                                        // For example, the text "[1, 2]" becomes {1, 2}; optInt
                                        // gives 0 for any element that is not a number.
                                        val jArray = IntArray(length) { index: Int ->
                                            jsonArray.optInt(index)
                                        }
                                        bundle.putIntArray(string2, jArray)
                                    }
                                }
                                "la"->{ // long array
                                    zzpg.zza()
                                    if((mTypeface as zzgh).zze().zzf(null as String?, zzbf.zzca)){
                                        val jsonArray2=JSONArray(jSONObject.getString("v"))
                                        val length2=jsonArray2.length()
                                        val jArray2=LongArray(length2)
                                        for(index2 in 0 until length2){
                                            jArray2[index2]=jsonArray2.optLong(index2)
                                        }
                                        bundle.putLongArray(string2,jArray2)
                                    }
                                }
                                else->{
                                    (mTypeface as zzgh).zzj().zzd.zza(string3,"Unrecognized persisted bundle type. Type")
                                }
                            }
                        }catch (e:JSONException){
                            (mTypeface as zzgh).zzj().zzd.zza("Error reading value from SharedPreferences. Value dropped")
                        }catch (e2:NumberFormatException){
                            (mTypeface as zzgh).zzj().zzd.zza("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    // The cache is set only after the whole array has been parsed. If the array
                    // itself fails to parse, mRootNode stays null and the fallback below is used.
                    mRootNode=bundle

                }catch(e3:JSONException){
                    (mTypeface as zzgh).zzj().zzd.zza("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // A missing key or an unreadable array leads to the constructor's empty Bundle, which
            // is then cached.
            if(mRootNode==null){
                var bundle2=mEmojiCharArray
                mRootNode= bundle2
            }
        }
        return mRootNode as Bundle?
    }

    /**
     * The transaction ends in finally, so if the insert throws, setTransactionSuccessful is
     * skipped and the write is not committed.
     */
    fun insert(workProgress: WorkProgress) {
        (mMetadataList as RoomDatabase).assertNotSuspendingTransaction()
        (mMetadataList as RoomDatabase).beginTransaction()
        try {
            (mEmojiCharArray as EntityInsertionAdapter<WorkProgress>).insert(workProgress)
            (mMetadataList as RoomDatabase).setTransactionSuccessful()
        } finally {
            (mMetadataList as RoomDatabase).internalEndTransaction()
        }
    }

    /**
     * The statement is acquired from the holder in mRootNode. Argument 1 is bound to NULL when str
     * is null.
     */
    fun delete(str: String?) {
        (mMetadataList as RoomDatabase).assertNotSuspendingTransaction()
        val acquire: SupportSQLiteStatement = (mRootNode as MapCollections<*,*>).acquire()
        if (str == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, str)
        }
        (mMetadataList as RoomDatabase).beginTransaction()
        try {
            // The statement goes back to its holder in finally, after the transaction ends, so the
            // holder gets it back even when the delete throws.
            acquire.executeUpdateDelete()
            (mMetadataList as RoomDatabase).setTransactionSuccessful()
        } finally {
            (mMetadataList as RoomDatabase).internalEndTransaction()
            (mRootNode as MapCollections<*,*>).release(acquire)
        }
    }

    /**
     * Uses the statement holder in mTypeface, not the one used by delete, and binds no arguments,
     * so no row filter is supplied.
     */
    fun deleteAll() {
        (mMetadataList as RoomDatabase).assertNotSuspendingTransaction()
        val acquire: SupportSQLiteStatement = (mTypeface as MapCollections<*,*>).acquire()

        (mMetadataList as RoomDatabase).beginTransaction()

        try {
            acquire.executeUpdateDelete()
            (mMetadataList as RoomDatabase).setTransactionSuccessful()
        } finally {
            (mMetadataList as RoomDatabase).internalEndTransaction()
            (mTypeface as MapCollections<*,*>).release(acquire)
        }

    }

    fun offer(msg: `SingleProcessDataStore$Message`) {
        // trySend does not suspend; its result reports whether the message was sent, the channel
        // is closed, or the send failed.
        val trySend = (mRootNode as Channel<`SingleProcessDataStore$Message`>).trySend_JP2dKIU(msg)

        // A closed channel rethrows its cause. If the channel was closed without a cause, a new
        // exception is thrown with the message "Channel was closed normally".
        if (trySend is `ChannelResult$Closed`) {
            val closed = if (trySend is `ChannelResult$Closed`) trySend else null
            var throwable2 =
                if (closed == null) null else closed.cause
            if (throwable2 == null) {
                throwable2 =
                    zzaj("Channel was closed normally")
            }
            throw throwable2
        }

        // Reached only for a failure without a close.
        if (trySend is `ChannelResult$Failed`) {
            throw IllegalStateException("Check failed.")
        }
        // Only the message that raises the pending count from 0 launches the consumer. For
        // example, the first offer moves the count from 0 to 1 and launches, while a second offer
        // made before the count drops sees 1 and does not.
        if (
            (mTypeface as AtomicInteger).getAndIncrement() == 0
        ) {
            ResultKt.`launch$default`(
                (mMetadataList as CoroutineScope),
                null,
                null,
                `SimpleActor$offer$2`(
                    this,
                    null
                ),
                3
            )
        }

    }

    /**
     * A null bundle is treated as empty, and saving an empty bundle removes the key instead of
     * writing "[]".
     */
    fun zza(bundle: Bundle?) {
        var bundle2 =bundle
        val bundle3: Bundle

        if (bundle2 == null) {
            bundle3 = Bundle()
        } else
            bundle3 = bundle2

        val edit = (mTypeface as zzgh).zzg().edit()
        if (bundle3.size() == 0) {
            edit.remove((mMetadataList as String))
        } else {
            val keys: Set<String> = bundle3.keySet()
            val jSONArray = JSONArray()
            for (str in keys) {
                // Keys whose value is null are skipped.
                val obj = bundle3[str]
                if (obj != null) {
                    try {
                        val jSONObject = JSONObject()
                        jSONObject.put("n", str)
                        // When the zzf check fails, only String, Long and Double values are
                        // written. When it passes, IntArray and LongArray values are written too.
                        zzpg.zza()
                        // Array values are only stored when the flag is enabled
                        if (!(mTypeface as zzgh).zze()
                                .zzf(null as String?, zzbf.zzca)
                        ) {
                            jSONObject.put("v", obj.toString())
                            // Types are checked in order, and an Int or Float value matches none
                            // of them. For example, an Int of 5 is logged and skipped, not saved.
                            if (obj as? String != null) {
                                jSONObject.put("t", "s")
                            } else if (obj as? Long != null) {
                                jSONObject.put("t", "l")
                            } else if (obj as? Double != null) {
                                jSONObject.put("t", "d")
                            } else {
                                (mTypeface as zzgh).zzj().zzd.zza(
                                    obj.javaClass,
                                    "Cannot serialize bundle value to SharedPreferences. Type"
                                )
                                continue
                            }
                        } else if (obj as? String != null) {
                            jSONObject.put("v", obj.toString() as CharSequence)
                            jSONObject.put("t", "s")
                        } else if (obj as? Long != null) {
                            jSONObject.put("v", obj.toString() as CharSequence)
                            jSONObject.put("t", "l")
                        } else if (obj as? IntArray != null) {
                            // Arrays.toString gives text such as "[1, 2]", which the reader parses
                            // back as a JSON array.
                            jSONObject.put("v", Arrays.toString((obj as IntArray?)) as CharSequence)
                            jSONObject.put("t", "ia")
                        } else if (obj as? LongArray != null) {
                            jSONObject.put(
                                "v",
                                Arrays.toString((obj as LongArray?)) as CharSequence
                            )
                            jSONObject.put("t", "la")
                        } else if (obj as? Double != null) {
                            jSONObject.put("v", obj.toString() as CharSequence)
                            jSONObject.put("t", "d")
                        } else {
                            (mTypeface as zzgh).zzj().zzd.zza(
                                obj.javaClass,
                                "Cannot serialize bundle value to SharedPreferences. Type"
                            )
                            continue
                        }
                        // An entry that throws JSONException is logged and left out, and the other
                        // entries are still saved.
                        jSONArray.put(jSONObject)
                    } catch (e: JSONException) {
                       (mTypeface as zzgh).zzj().zzd.zza(e, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            edit.putString((mMetadataList as String), jSONArray.toString())
        }
        // apply writes the change in the background. The cache is updated right away, so zza()
        // returns this bundle without reading preferences again.
        edit.apply()
        mRootNode = bundle3
    }


    /**
     * Static helpers shared by the image-binding methods.
     */
    companion object {
        @JvmStatic
        fun applyTint(divImageView:LoadableImageView,int: Int?,divBlendMode: DivBlendMode){

            // Because && binds tighter than ||, the filter is cleared when the colour is null, or
            // when the image is not loaded and the loaded tag is anything other than false,
            // including null.
            if(!divImageView.isImageLoaded && divImageView.getTag(R.id.image_loaded_flag)!=false||int==null)
            {
                divImageView.setColorFilter(null)
            }else{
                // The blend mode is converted to a PorterDuff mode before the tint is applied.
                divImageView.setColorFilter(int,InputMergerFactory.toPorterDuffMode(divBlendMode))
            }
        }


        @JvmStatic
        fun applyLoadingFade(divImageDownloadCallback:MetadataRepo,view: DivImageView, divImage: DivImage,expressionResolver: ExpressionResolver,i:Int){
            // Any running animation is cancelled first, so an earlier fade does not fight the new
            // alpha.
            view.animate().cancel()
            val appearanceAnimation=divImage.appearanceAnimation
            val alpha = (divImage.alpha.evaluate(expressionResolver) as Number?)!!.toDouble().toFloat()
            // When an appearance animation exists and i is not 3, the view jumps to the
            // animation's starting alpha and then fades to the target alpha. Otherwise the target
            // alpha is set at once.
            if(appearanceAnimation!=null&&i!=3){
                val duration = (appearanceAnimation.duration.evaluate(expressionResolver) as Number?)?.toLong()
                val androidInterpolator = (appearanceAnimation.interpolator.evaluate(expressionResolver) as DivAnimationInterpolator).let{
                    ResultKt.getAndroidInterpolator(it)
                }
                view.alpha=(appearanceAnimation.alpha.evaluate(expressionResolver)as Number?)!!.toDouble().toFloat()
                // The duration and the start delay must evaluate to non-null values, or the !!
                // calls throw.
                view.animate().alpha(alpha).setDuration(duration!!).setInterpolator(androidInterpolator).setStartDelay((appearanceAnimation.startDelay.evaluate(expressionResolver)as Number?)!!.toLong())

            }else{
                view.alpha=alpha
            }
        }

        @JvmStatic
        fun applyFiltersAndSetBitmap(view: DivImageView, bindingContext: BindingContext, list:List<*>?){
            // Filters are applied to the unfiltered bitmap, so applying them again never stacks
            // them on an image that is already filtered.
            val currentBitmapWithoutFilters= view.`getCurrentBitmapWithoutFilters$div_release`()

            if (currentBitmapWithoutFilters == null) {

                // With no source bitmap, the image is cleared instead of being filtered.
                view.setImageBitmap(null as Bitmap?)
            } else {
                InputMergerFactory.applyBitmapFilters(view, bindingContext, currentBitmapWithoutFilters, list, `DivImageBinder$applyPreview$1`(view, 1))
            }
        }

    }

}
