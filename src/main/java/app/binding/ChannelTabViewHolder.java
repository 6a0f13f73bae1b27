package app.binding;

public final class ChannelTabViewHolder {
}
