package app.channel.edit;

import com.player.torlanex.protobuf.ChannelData;

import app.callback2.ClassFileFilter;
import app.channel.ChannelRepository;

/**
 * Runs after a saved source was edited. type is the save form's numbering: 0 network, 1 Stalker
 * portal, 2 Xtream Codes. When the edit changed what names the source's cache file (URL, user
 * name or MAC), the old cache file is deleted; then the sources are loaded again so the channel
 * list follows the edited source.
 */
public final class ProtocolChangeTask implements Runnable {
    public final ChannelData.Protocol oldProtocol;
    public final ChannelData.Protocol.Builder newProtocol;
    public final int type;

    public ProtocolChangeTask(ChannelData.Protocol oldProtocol, ChannelData.Protocol.Builder newProtocol, int type) {
        this.oldProtocol = oldProtocol;
        this.newProtocol = newProtocol;
        this.type = type;
    }

    @Override
    public void run() {
        // protocolFileKey numbers the types 0 network, 1 Xtream Codes, 2 Stalker portal.
        int keyType = type == 1 ? 2 : type == 2 ? 1 : 0;
        String oldKey = ProtocolUtils.protocolFileKey(oldProtocol, keyType);
        String newKey = ProtocolUtils.protocolFileKey(newProtocol.build(), keyType);
        if (oldKey != null && !oldKey.equals(newKey)) {
            ProtocolUtils.deleteProtocolFile(oldProtocol, keyType);
        }
        ChannelRepository.loadAllSources(new ClassFileFilter(6));
    }
}
