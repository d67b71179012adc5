package com.drasato.news.hd.app.sns;

/**
 * The same listener under the name the sign-in screens of this package use.
 */
public abstract class BaseRequestListener extends com.drasato.common.listener.BaseRequestListener {
}
