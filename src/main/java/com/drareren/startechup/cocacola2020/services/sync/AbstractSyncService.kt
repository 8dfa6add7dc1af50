package com.drareren.startechup.cocacola2020.services.sync

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import com.drareren.startechup.cocacola2020.data.files.ValueComparator
import com.drareren.startechup.cocacola2020.data.status.LoadStatus

class AbstractSyncService : SyncService() {

    override fun onHandleIntent(intent: Intent) {
        super.onHandleIntent(intent)

        // The abstract list is fetched only when the server reports items and its version differs
        // from the stored ABSTRACTS version. Otherwise nothing else happens.
        repository.fetchAbstract(true) { ref ->
            val data = ref.data
            val version = data?.version

            val oldVersion = prefsManager.get<String>(PrefsManager.SessionField.ABSTRACTS)


            val changed = !ValueComparator.isSame(version, oldVersion)

            val count = data?.itemCount ?: 0


            if (count > 0 && changed) {
                repository.fetchAbstractList {

                    if (it.status == LoadStatus.LOADING) {
                        showProgress("Résumés", 2)
                    } else {
                        // Every status other than LOADING, error included, counts as finished:
                        // progress is closed and the broadcast sent. The version is stored only
                        // on success, so that a failed list is fetched again on the next sync.
                        if (it.status == LoadStatus.SUCCESS) {
                            prefsManager.saveSessions(abstracts = version)
                        }

                        finishProgress(2)


                        LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(Intent(SyncJob.ABSTRACTS.action))


                        stopSelf()
                    }

                }
            }
        }

    }

    override fun getSyncName(): String {
        return "abstract"
    }
}
