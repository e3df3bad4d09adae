package com.games.art.pic.color.network.result;

/**
 * The mandala page that createmandalapages made: a page answer, whose PageBean it shares.
 */
public class MandalaUploadResult extends PageResult {
}
