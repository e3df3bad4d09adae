/*
 * Extends the support FileProvider with no changes, under its own class name.
 */
package com.games.art.pic.color;

import android.support.v4.content.FileProvider;

public class GentleFileProvider extends FileProvider {

}
