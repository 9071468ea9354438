/*
 * Maps positionally, so argument order must match both constructors.
 */
@file:JvmName("SpecialDayEntityKt")

package com.ixredex.app.data.local.db

import com.ixredex.app.domain.model.SpecialDay

fun SpecialDayEntity.toDomain() = SpecialDay(id, title, day, month)
fun SpecialDay.toEntity() = SpecialDayEntity(id, title, day, month)
