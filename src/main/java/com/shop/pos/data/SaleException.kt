/*
 * Exception subclass adding nothing beyond its given message.
 */
package com.shop.pos.data

class SaleException(message: String) : Exception(message)
