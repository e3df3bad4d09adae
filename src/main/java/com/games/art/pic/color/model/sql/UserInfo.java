/*
 * A LitePal model that declares no fields; it only inherits DataSupport's save and query methods.
 */
package com.games.art.pic.color.model.sql;

import org.litepal.crud.DataSupport;

public class UserInfo extends DataSupport {
}
