/*
 * Open base for the view models here; adds nothing to ViewModel.
 */
package com.alrolix.basecore.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
