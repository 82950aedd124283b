/*
 * Callback through which ManagerDataAsyncITEM reports a search: the parsed items, SUCCESS or
 * ERROR, and a message.
 */
package com.alrizo.mytmuzik.sarkievreni.Iinterfaces;

import com.alrizo.mytmuzik.sarkievreni.Entity.EBaseItem;

import java.util.List;

public interface ISSLTriger {

    enum CallBackEvent {
        ERROR, SUCCESS
    }

    void asynUrlReaderReady( List<EBaseItem> result, CallBackEvent callBackEvent, String message );
}
