/*
 * Writes EpgFile objects into the store in two chained native calls: the first carries url,
 * method, header and body, the second proxy, script and the six numeric values with the entity id.
 * The id the store returns is then set on the object; property ids come from EpgFileInfo.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class EpgFileCursor extends Cursor {
    public final static EpgFileIdGetter ID_GETTER = EpgFileInfo.__ID_GETTER;
    public final static int URL_ID = EpgFileInfo.url.id;
    public final static int METHOD_ID = EpgFileInfo.method.id;
    public final static int HEADER_ID = EpgFileInfo.header.id;
    public final static int BODY_ID = EpgFileInfo.body.id;
    public final static int PROXY_ID = EpgFileInfo.proxy.id;
    public final static int SCRIPT_ID = EpgFileInfo.script.id;
    public final static int TIMEOUT_ID = EpgFileInfo.timeout.id;
    public final static int DNS_ID = EpgFileInfo.dns.id;
    public final static int UPDATE_ID = EpgFileInfo.update.id;
    public final static int TIME_OFFSET_ID = EpgFileInfo.TimeOffset.id;
    public final static int TIME_ID = EpgFileInfo.time.id;
    public final static int STATUS_ID = EpgFileInfo.status.id;

    public EpgFileCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EpgFileInfo.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Object o) {
        EpgFile entity = (EpgFile) o;
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Object o) {
        EpgFile entity = (EpgFile) o;
        String url = entity.getUrl();
        int urlOffset = url != null ? URL_ID : 0;
        String method = entity.getMethod();
        int methodOffset = method != null ? METHOD_ID : 0;
        String header = entity.getHeader();
        int headerOffset = header != null ? HEADER_ID : 0;
        String body = entity.getBody();
        int bodyOffset = body != null ? BODY_ID : 0;
        // Flag 1 opens the put with key 0; each null string goes with property id 0 so it is
        // skipped.
        collect400000(this.cursor, 0, 1, urlOffset, url, methodOffset, method, headerOffset, header, bodyOffset, body);
        String proxy = entity.getProxy();
        int proxyOffset = proxy != null ? PROXY_ID : 0;
        String script = entity.getScript();
        int scriptOffset = script != null ? SCRIPT_ID : 0;
        // Flag 2 completes the put under the entity's id, where 0 asks for a new one; time,
        // timeout and dns fill long slots, update, TimeOffset and status int slots, status as 1 or
        // 0.
        long id = collect313311(this.cursor,entity.getId(), 2, proxyOffset, proxy, scriptOffset, script, 0, (String) null, 0, (byte[]) null, TIME_ID, entity.getTime(), TIMEOUT_ID, (long) entity.getTimeout(), DNS_ID, (long) entity.getDns(), UPDATE_ID, entity.getUpdate(), TIME_OFFSET_ID, entity.getTimeOffset(), STATUS_ID, entity.isStatus() ? 1 : 0, 0, 0, 0, 0);
        // Keeps later puts of the same object updating its stored record instead of adding one.
        entity.setId(id);
        return id;
    }
}
