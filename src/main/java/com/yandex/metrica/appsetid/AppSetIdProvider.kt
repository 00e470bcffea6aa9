/*
 * Requests the app set ID asynchronously and reports it through a callback. requestAppSetId builds
 * a client from the context and takes its Task. It registers a listener that, on completion, first
 * removes itself from pendingListeners. It then reports either the ID with a mapped scope or the
 * task's exception.
 */
package com.yandex.metrica.appsetid

import android.content.Context
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.internal.appset.zzr
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class AppSetIdProvider : AppSetIdLoader {

    /**
     * Holds each listener from registration until it runs, so the provider keeps it reachable
     * meanwhile; all access goes through lock.
     */
    val pendingListeners = mutableListOf<OnCompleteListener<AppSetIdInfo>>()

    val lock = Any()

    override fun requestAppSetId(context: Context, callback: AppSetIdCallback) {
        val client = zzr(context)
        val task = client.getAppSetIdInfo()
        val listener = object : OnCompleteListener<AppSetIdInfo> {
            override fun onComplete(task: Task<AppSetIdInfo>) {
                synchronized(lock) {
                    pendingListeners.remove(this)
                }
                if (task.isSuccessful) {
                    val id = task.result.zza
                    // Scope values other than the two known constants map to UNKNOWN instead of
                    // failing.
                    val scope = when (task.result.zzb) {
                        AppSetIdInfo.SCOPE_DEVELOPER -> AppSetIdScope.DEVELOPER
                        AppSetIdInfo.SCOPE_APP -> AppSetIdScope.APP
                        else -> AppSetIdScope.UNKNOWN
                    }
                    callback.onAppSetIdRetrieved(id, scope)
                } else {
                    // A canceled task is not successful and has a null exception, so onFailure can
                    // receive null.
                    callback.onFailure(task.exception)
                }
            }
        }
        // The listener is added here before it is registered with the task, so the removal in
        // onComplete cannot run before this add.
        synchronized(lock) {
            pendingListeners.add(listener)
        }
        task.addOnCompleteListener(listener)
    }
}
