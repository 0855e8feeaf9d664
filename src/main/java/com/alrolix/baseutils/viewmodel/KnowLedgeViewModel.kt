/*
 * Holds one observable KnowledgeDetailsBean that survives configuration changes for observing
 * views.
 */
package com.alrolix.baseutils.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alrolix.baseutils.bean.KnowledgeDetailsBean

class KnowLedgeViewModel : ViewModel() {

    val details = MutableLiveData<KnowledgeDetailsBean>()

}
