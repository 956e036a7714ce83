/*
 * A SQL statement with its bound arguments. The Builder makes a SELECT from tables, a projection,
 * a WHERE clause appended piece by piece (with ? arguments), ORDER BY and LIMIT; callers may
 * then append more SQL text (joins, further conditions) and arguments in order.
 */
package com.xomodigital.azimov.util

class SqlQuery(sql: String) {

    private val text = StringBuilder(sql)
    private val arguments = mutableListOf<String>()

    /** The statement's text so far. */
    val sql: String get() = text.toString()

    /** The arguments for the statement's ? placeholders, in order. */
    val args: Array<String> get() = arguments.toTypedArray()

    /** Appends [sql] after a space, so pieces such as "ON" and "a = b" stay apart. */
    fun sqlAppend(sql: String): SqlQuery = apply { text.append(' ').append(sql) }

    fun sqlArgsAppend(arg: String): SqlQuery = apply { arguments.add(arg) }

    override fun toString(): String = sql

    class Builder {
        private var tables = ""
        private var projection: List<String> = listOf("*")
        private var distinct = false
        private val where = StringBuilder()
        private val whereArgs = mutableListOf<String>()
        private var orderBy: String? = null
        private var limit: Int? = null

        fun setTables(tables: String) = apply { this.tables = tables }

        fun setProjection(projection: Array<String>) = apply { this.projection = projection.toList() }

        fun setProjection(projection: List<String>) = apply { this.projection = projection }

        fun setDistinct(distinct: Boolean) = apply { this.distinct = distinct }

        /**
         * Appends [text] to the WHERE clause as it is (callers join conditions with " AND ");
         * [args] fill its ? placeholders in order.
         */
        fun appendWhere(text: String, vararg args: Any?) = apply {
            where.append(text)
            args.forEach { whereArgs.add(it.toString()) }
        }

        fun orderBy(orderBy: String) = apply { this.orderBy = orderBy }

        fun limit(limit: Int) = apply { this.limit = limit }

        fun build(): SqlQuery {
            val sql = StringBuilder("SELECT ")
            if (distinct) sql.append("DISTINCT ")
            sql.append(projection.joinToString(", ")).append(" FROM ").append(tables)
            if (where.isNotEmpty()) sql.append(" WHERE ").append(where)
            orderBy?.let { sql.append(" ORDER BY ").append(it) }
            limit?.let { sql.append(" LIMIT ").append(it) }
            return SqlQuery(sql.toString()).apply { whereArgs.forEach { sqlArgsAppend(it) } }
        }
    }
}
