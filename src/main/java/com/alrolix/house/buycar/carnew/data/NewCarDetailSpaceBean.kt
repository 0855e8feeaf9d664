/*
 * Holds a titled, nullable list of NewCarDetailSpaceTabBean entries, where only title can be
 * reassigned after construction.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarDetailSpaceBean(

    val id: String?,

    val specId: String?,

    var title: String?,

    val specs: List<NewCarDetailSpaceTabBean>?

)
