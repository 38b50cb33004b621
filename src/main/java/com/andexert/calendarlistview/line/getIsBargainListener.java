/*
 * Single boolean query, isBargain, answered by whoever implements it.
 */
package com.andexert.calendarlistview.line;

public interface getIsBargainListener {
     boolean isBargain();
}
