/*
 * Lists school levels. Every entry shares the SCHOOL_TYPE alias, so the entries differ only by
 * label and by value, which runs "1" to "6".
 */
package com.alrolix.baseutils.model

enum class SchoolType(val label: String, val alias: String, val value: String) {
    LEVEL_1("小学", MapFunctionAlias.SCHOOL_TYPE.alias, "1"),
    LEVEL_2("初中", MapFunctionAlias.SCHOOL_TYPE.alias, "2"),
    LEVEL_3("高中", MapFunctionAlias.SCHOOL_TYPE.alias, "3"),
    LEVEL_4("私校", MapFunctionAlias.SCHOOL_TYPE.alias, "4"),
    LEVEL_5("幼儿园", MapFunctionAlias.SCHOOL_TYPE.alias, "5"),
    LEVEL_6("理工学校/大学", MapFunctionAlias.SCHOOL_TYPE.alias, "6"),
}
