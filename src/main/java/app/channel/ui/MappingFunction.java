/*
 * Maps an element to one field, chosen by kind: kind 0 reads the JSON name, kinds 1, 3 and 4 the
 * folder flag, kind 2 the extension, and any other kind the name of an EPG channel. andThen and
 * compose fall back to the Function defaults.
 */
package app.channel.ui;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.Program;

import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int kind;
    public MappingFunction(int kind) {
        this.kind = kind;
    }

    public final Function andThen(Function function) {
        int kind = this.kind;
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object o) {
        return switch (this.kind) {
            case 0 -> ((JSONObject) o).getString("name");
            case 1 -> ((JSONObject) o).getBooleanValue("folder");
            case 2 -> {
                JSONObject object = (JSONObject) o;
                // A missing extension key yields an empty string rather than null.
                yield object.containsKey("extension") ? object.getString("extension") : "";
            }
            case 3 -> ((JSONObject) o).getBooleanValue("folder");
            case 4 -> ((JSONObject) o).getBooleanValue("folder");
            default -> ((Program.EpgChannel) o).getName();
        };
    }

    public final Function compose(Function function) {
        int kind = this.kind;
        return Function.super.compose(function);
    }
}
