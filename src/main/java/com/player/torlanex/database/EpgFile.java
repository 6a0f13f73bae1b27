/*
 * Holds one stored request description: url, method, header, body, proxy, script, timeout, dns,
 * update, time offset, a time value and a status flag. Only url carries an index. EpgFileCursor
 * reads all twelve values on put and writes the assigned id back.
 */
package com.player.torlanex.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class EpgFile{

    private String body;
    private @Id long id;
    private @Index String url;
    private String method;
    private String header;
    private String proxy;
    private String script;
    /**
     * timeout and dns are written to long slots by EpgFileCursor; update and TimeOffset go to int
     * slots.
     */
    private int timeout;
    private int dns;
    private int update;
    /**
     * The cursor reads it through getTimeOffset under the property named TimeOffset.
     */
    private int TimeOffset;
    /**
     * time starts at 0 and status at true, so a new object is stored with those values unless
     * changed.
     */
    private long time=0;
    private boolean status = true;

    public final String getBody() {
        return this.body;
    }

    public final int getDns() {
        return this.dns;
    }

    public final String getHeader() {
        return this.header;
    }

    public final long getId() {
        return this.id;
    }

    public final String getMethod() {
        return this.method;
    }

    public final String getProxy() {
        return this.proxy;
    }

    public final String getScript() {
        return this.script;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getTimeOffset() {
        return this.TimeOffset;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final int getUpdate() {
        return this.update;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Status is stored as 1 for true and 0 for false.
     */
    public final boolean isStatus() {
        return this.status;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setDns(int dns) {
        this.dns = dns;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public final void setScript(String script) {
        this.script = script;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setTimeOffset(int timeOffset) {
        this.TimeOffset = timeOffset;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void setUpdate(int update) {
        this.update = update;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
