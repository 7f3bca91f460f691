package com.ixsatix.editor.image.api

/** Whose template an edit starts from: the company's or the user's own; [mode] is the page's name for it. */
enum class EditorMode(val mode: String) {
    COMPANY("company"),
    USER("user")
}
