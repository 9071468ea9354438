/*
 * A row in special_days holding a title plus a day and month, with no year.
 */
package com.ixredex.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "special_days")
data class SpecialDayEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val day: Int,
    val month: Int
)
