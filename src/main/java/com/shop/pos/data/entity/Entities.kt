/*
 * Role names as plain string constants, one for admins, one for sellers.
 */
package com.shop.pos.data.entity

const val ROLE_ADMIN = "ADMIN"
const val ROLE_SELLER = "SELLER"
