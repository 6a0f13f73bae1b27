package app.channel.ui;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.Program;

import j$.util.function.Function$_CC;

import java.net.InetSocketAddress;
import java.util.function.Function;

import org.apache.commons.net.ftp.FTPClient;
import org.xbill.DNS.Cache;
import org.xbill.DNS.Name;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.dnssec.ValidatingResolver;
import org.xbill.DNS.lookup.LookupSession;

/**
 * Selects one mapping per kind. Kinds 1, 3 and 4 all return the JSON "folder" flag, which is false
 * when absent.
 */
public final class MappingFunction implements Function {
    public final int kind;
    public MappingFunction(int kind) {
        this.kind = kind;
    }

    public final Function andThen(Function function) {
        int kind = this.kind;
        // Delegates to the default Function composition.
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        return switch (this.kind) {
            case 0 -> ((JSONObject) o).getString("name");
            case 1 -> ((JSONObject) o).getBooleanValue("folder");
            case 2 -> {
                JSONObject object = (JSONObject) o;
                // A missing "extension" key maps to "" rather than null, whereas kind 0 returns
                // null for a missing "name".
                yield object.containsKey("extension") ? object.getString("extension") : "";
            }
            case 3 -> ((JSONObject) o).getBooleanValue("folder");
            case 4 -> ((JSONObject) o).getBooleanValue("folder");
            case 5 -> FTPClient.a((String) o);
            case 6 -> ValidatingResolver.b((Throwable) o);
            case 7 -> new SimpleResolver((InetSocketAddress) o);
            case 8 -> ((Cache) o).getDClass();
            case 9 -> LookupSession.d((Cache) o);
            case 10 -> LookupSession.LookupSessionBuilder.a((Name) o);
            // Unboxes the input, so a null Integer throws NullPointerException.
            case 11 -> new Cache(((Integer) o).intValue());
            default -> ((Program.EpgChannel) o).getName();
        };
    }

    public final Function compose(Function function) {
        int kind = this.kind;
        return Function$_CC.$default$compose(this, function);
    }
}
