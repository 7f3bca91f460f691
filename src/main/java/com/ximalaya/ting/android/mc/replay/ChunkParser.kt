/*
 * Keeps a private JSON decoder that skips unknown keys.
 */
package com.ximalaya.ting.android.mc.replay

import kotlinx.serialization.json.Json

class ChunkParser {

    private val json = Json { ignoreUnknownKeys = true }
}
