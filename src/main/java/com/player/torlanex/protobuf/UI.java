package com.player.torlanex.protobuf;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UI {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor
            internal_static_com_player_torlanex_protobuf_UIConfig_descriptor;
    private static final GeneratedMessage.FieldAccessorTable
            internal_static_com_player_torlanex_protobuf_UIConfig_fieldAccessorTable;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 27,
                /* patch= */ 3,
                /* suffix= */ "",
                UI.class.getName());
        String[] descriptorData = {
                "\n\bUI.proto\u0012\u0019com.player.jizhi.protobuf\"\u00f9\u0002\n\bUIConfig\u0012\u0012\n\nGroupWidth\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rGroupNameSize\u0018\u0002 \u0001(\u0005\u0012\u0016\n\u000eGroupCountSize\u0018\u0003 \u0001(\u0005\u0012\u0015\n\rChildNameSize\u0018\u0004 \u0001(\u0005\u0012\u0016\n\u000eChildCountSize\u0018\u0005 \u0001(\u0005\u0012\u0014\n\fChannelWidth\u0018\u0006 \u0001(\u0005\u0012\u0019\n\u0011ChannelNumberSize\u0018\u0007 \u0001(\u0005\u0012\u0018\n\u0010ChannelLogoWidth\u0018\b \u0001(\u0005\u0012\u0017\n\u000fChannelNameSize\u0018\t \u0001(\u0005\u0012\u001a\n\u0012ChannelProgramSize\u0018\n \u0001(\u0005\u0012\u001a\n\u0012SelectedBackground\u0018\u000b \u0001(\u0005\u0012\u0015\n\rSelectedColor\u0018\f \u0001(\u0005\u0012\u0017\n\u000fFocusBackground\u0018\r \u0001(\u0005\u0012\u0012\n\nFocusColor\u0018\u000f \u0001(\u0005\u0012\f\n\u0004Font\u0018\u0010 \u0001(\u0005\u0012\r\n\u0005Theme\u0018\u0011 \u0001(\u0005B\u0004B\u0002UIb\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[0]);
        internal_static_com_player_torlanex_protobuf_UIConfig_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_com_player_torlanex_protobuf_UIConfig_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_com_player_torlanex_protobuf_UIConfig_descriptor,
                new String[]{"GroupWidth", "GroupNameSize", "GroupCountSize", "ChildNameSize", "ChildCountSize",
                        "ChannelWidth", "ChannelNumberSize", "ChannelLogoWidth", "ChannelNameSize", "ChannelProgramSize",
                        "SelectedBackground", "SelectedColor", "FocusBackground", "FocusColor", "Font", "Theme"});
        descriptor.resolveAllFeaturesImmutable();
    }

    private UI() {
    }

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public interface UIConfigOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.player.torlanex.protobuf.UIConfig)
            MessageOrBuilder {

        /**
         * <code>int32 GroupWidth = 1;</code>
         *
         * @return The groupWidth.
         */
        int getGroupWidth();

        /**
         * <code>int32 GroupNameSize = 2;</code>
         *
         * @return The groupNameSize.
         */
        int getGroupNameSize();

        /**
         * <code>int32 GroupCountSize = 3;</code>
         *
         * @return The groupCountSize.
         */
        int getGroupCountSize();

        /**
         * <code>int32 ChildNameSize = 4;</code>
         *
         * @return The childNameSize.
         */
        int getChildNameSize();

        /**
         * <code>int32 ChildCountSize = 5;</code>
         *
         * @return The childCountSize.
         */
        int getChildCountSize();

        /**
         * <code>int32 ChannelWidth = 6;</code>
         *
         * @return The channelWidth.
         */
        int getChannelWidth();

        /**
         * <code>int32 ChannelNumberSize = 7;</code>
         *
         * @return The channelNumberSize.
         */
        int getChannelNumberSize();

        /**
         * <code>int32 ChannelLogoWidth = 8;</code>
         *
         * @return The channelLogoWidth.
         */
        int getChannelLogoWidth();

        /**
         * <code>int32 ChannelNameSize = 9;</code>
         *
         * @return The channelNameSize.
         */
        int getChannelNameSize();

        /**
         * <code>int32 ChannelProgramSize = 10;</code>
         *
         * @return The channelProgramSize.
         */
        int getChannelProgramSize();

        /**
         * <code>int32 SelectedBackground = 11;</code>
         *
         * @return The selectedBackground.
         */
        int getSelectedBackground();

        /**
         * <code>int32 SelectedColor = 12;</code>
         *
         * @return The selectedColor.
         */
        int getSelectedColor();

        /**
         * <code>int32 FocusBackground = 13;</code>
         *
         * @return The focusBackground.
         */
        int getFocusBackground();

        /**
         * <code>int32 FocusColor = 15;</code>
         *
         * @return The focusColor.
         */
        int getFocusColor();

        /**
         * <code>int32 Font = 16;</code>
         *
         * @return The font.
         */
        int getFont();

        /**
         * <code>int32 Theme = 17;</code>
         *
         * @return The theme.
         */
        int getTheme();
    }

    /**
     * Protobuf type {@code com.player.torlanex.protobuf.UIConfig}
     */
    public static final class UIConfig extends
            GeneratedMessage implements
            // @@protoc_insertion_point(message_implements:com.player.torlanex.protobuf.UIConfig)
            UIConfigOrBuilder {
        private static final long serialVersionUID = 0L;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(
                    RuntimeVersion.RuntimeDomain.PUBLIC,
                    /* major= */ 4,
                    /* minor= */ 27,
                    /* patch= */ 3,
                    /* suffix= */ "",
                    UIConfig.class.getName());
        }

        // Use UIConfig.newBuilder() to construct.
        private UIConfig(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        public static final int GROUPWIDTH_FIELD_NUMBER = 1;
        public static final int GROUPNAMESIZE_FIELD_NUMBER = 2;
        public static final int GROUPCOUNTSIZE_FIELD_NUMBER = 3;
        public static final int CHILDNAMESIZE_FIELD_NUMBER = 4;
        public static final int CHILDCOUNTSIZE_FIELD_NUMBER = 5;
        public static final int CHANNELWIDTH_FIELD_NUMBER = 6;
        public static final int CHANNELNUMBERSIZE_FIELD_NUMBER = 7;
        public static final int CHANNELLOGOWIDTH_FIELD_NUMBER = 8;
        public static final int CHANNELNAMESIZE_FIELD_NUMBER = 9;
        public static final int CHANNELPROGRAMSIZE_FIELD_NUMBER = 10;
        public static final int SELECTEDBACKGROUND_FIELD_NUMBER = 11;
        public static final int SELECTEDCOLOR_FIELD_NUMBER = 12;
        public static final int FOCUSBACKGROUND_FIELD_NUMBER = 13;
        public static final int FOCUSCOLOR_FIELD_NUMBER = 15;
        public static final int FONT_FIELD_NUMBER = 16;
        public static final int THEME_FIELD_NUMBER = 17;
        private static final UIConfig DEFAULT_INSTANCE;
        private static final Parser<UIConfig> PARSER;

        static {
            DEFAULT_INSTANCE = new UIConfig();
            PARSER =
                    new AbstractParser<UIConfig>() {
                        @Override
                        public UIConfig parsePartialFrom(
                                CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            Builder builder = newBuilder();
                            try {
                                builder.mergeFrom(input, extensionRegistry);
                            } catch (InvalidProtocolBufferException e) {
                                throw e.setUnfinishedMessage(builder.buildPartial());
                            } catch (UninitializedMessageException e) {
                                throw e.asInvalidProtocolBufferException()
                                        .setUnfinishedMessage(builder.buildPartial());
                            } catch (IOException e) {
                                throw new InvalidProtocolBufferException(e)
                                        .setUnfinishedMessage(builder.buildPartial());
                            }
                            return builder.buildPartial();
                        }
                    };
        }

        private int groupWidth_ = 0;
        private int groupNameSize_ = 0;
        private int groupCountSize_ = 0;
        private int childNameSize_ = 0;
        private int childCountSize_ = 0;
        private int channelWidth_ = 0;
        private int channelNumberSize_ = 0;
        private int channelLogoWidth_ = 0;
        private int channelNameSize_ = 0;
        private int channelProgramSize_ = 0;
        private int selectedBackground_ = 0;
        private int selectedColor_ = 0;
        private int focusBackground_ = 0;
        private int focusColor_ = 0;
        private int font_ = 0;
        private int theme_ = 0;
        private byte memoizedIsInitialized = -1;

        private UIConfig() {
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_com_player_torlanex_protobuf_UIConfig_descriptor;
        }

        public static UIConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UIConfig> parser() {
            return PARSER;
        }

        public static UIConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UIConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UIConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UIConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UIConfig parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }

        public static UIConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static UIConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static UIConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static UIConfig parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }

        public static UIConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(UIConfig prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static UIConfig parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UIConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * <code>int32 GroupWidth = 1;</code>
         *
         * @return The groupWidth.
         */
        @Override
        public int getGroupWidth() {
            return groupWidth_;
        }

        @Override
        public int getGroupNameSize() {
            return groupNameSize_;
        }

        @Override
        public int getGroupCountSize() {
            return groupCountSize_;
        }

        @Override
        public int getChildNameSize() {
            return childNameSize_;
        }

        @Override
        public int getChildCountSize() {
            return childCountSize_;
        }

        @Override
        public int getChannelWidth() {
            return channelWidth_;
        }

        @Override
        public int getChannelNumberSize() {
            return channelNumberSize_;
        }

        @Override
        public int getChannelLogoWidth() {
            return channelLogoWidth_;
        }

        @Override
        public int getChannelNameSize() {
            return channelNameSize_;
        }

        @Override
        public int getChannelProgramSize() {
            return channelProgramSize_;
        }

        /**
         * <code>int32 SelectedBackground = 11;</code>
         *
         * @return The selectedBackground.
         */
        @Override
        public int getSelectedBackground() {
            return selectedBackground_;
        }

        @Override
        public int getSelectedColor() {
            return selectedColor_;
        }

        @Override
        public int getFocusBackground() {
            return focusBackground_;
        }

        @Override
        public int getFocusColor() {
            return focusColor_;
        }

        @Override
        public int getFont() {
            return font_;
        }

        @Override
        public int getTheme() {
            return theme_;
        }

        @Override
        public GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_com_player_torlanex_protobuf_UIConfig_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UIConfig.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (groupWidth_ != 0) {
                output.writeInt32(1, groupWidth_);
            }
            if (groupNameSize_ != 0) {
                output.writeInt32(2, groupNameSize_);
            }
            if (groupCountSize_ != 0) {
                output.writeInt32(3, groupCountSize_);
            }
            if (childNameSize_ != 0) {
                output.writeInt32(4, childNameSize_);
            }
            if (childCountSize_ != 0) {
                output.writeInt32(5, childCountSize_);
            }
            if (channelWidth_ != 0) {
                output.writeInt32(6, channelWidth_);
            }
            if (channelNumberSize_ != 0) {
                output.writeInt32(7, channelNumberSize_);
            }
            if (channelLogoWidth_ != 0) {
                output.writeInt32(8, channelLogoWidth_);
            }
            if (channelNameSize_ != 0) {
                output.writeInt32(9, channelNameSize_);
            }
            if (channelProgramSize_ != 0) {
                output.writeInt32(10, channelProgramSize_);
            }
            if (selectedBackground_ != 0) {
                output.writeInt32(11, selectedBackground_);
            }
            if (selectedColor_ != 0) {
                output.writeInt32(12, selectedColor_);
            }
            if (focusBackground_ != 0) {
                output.writeInt32(13, focusBackground_);
            }
            if (focusColor_ != 0) {
                output.writeInt32(15, focusColor_);
            }
            if (font_ != 0) {
                output.writeInt32(16, font_);
            }
            if (theme_ != 0) {
                output.writeInt32(17, theme_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (groupWidth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, groupWidth_);
            }
            if (groupNameSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, groupNameSize_);
            }
            if (groupCountSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, groupCountSize_);
            }
            if (childNameSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, childNameSize_);
            }
            if (childCountSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, childCountSize_);
            }
            if (channelWidth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, channelWidth_);
            }
            if (channelNumberSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, channelNumberSize_);
            }
            if (channelLogoWidth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(8, channelLogoWidth_);
            }
            if (channelNameSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, channelNameSize_);
            }
            if (channelProgramSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(10, channelProgramSize_);
            }
            if (selectedBackground_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(11, selectedBackground_);
            }
            if (selectedColor_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(12, selectedColor_);
            }
            if (focusBackground_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(13, focusBackground_);
            }
            if (focusColor_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(15, focusColor_);
            }
            if (font_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(16, font_);
            }
            if (theme_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(17, theme_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UIConfig)) {
                return super.equals(obj);
            }
            UIConfig other = (UIConfig) obj;

            if (getGroupWidth()
                    != other.getGroupWidth()) return false;
            if (getGroupNameSize()
                    != other.getGroupNameSize()) return false;
            if (getGroupCountSize()
                    != other.getGroupCountSize()) return false;
            if (getChildNameSize()
                    != other.getChildNameSize()) return false;
            if (getChildCountSize()
                    != other.getChildCountSize()) return false;
            if (getChannelWidth()
                    != other.getChannelWidth()) return false;
            if (getChannelNumberSize()
                    != other.getChannelNumberSize()) return false;
            if (getChannelLogoWidth()
                    != other.getChannelLogoWidth()) return false;
            if (getChannelNameSize()
                    != other.getChannelNameSize()) return false;
            if (getChannelProgramSize()
                    != other.getChannelProgramSize()) return false;
            if (getSelectedBackground()
                    != other.getSelectedBackground()) return false;
            if (getSelectedColor()
                    != other.getSelectedColor()) return false;
            if (getFocusBackground()
                    != other.getFocusBackground()) return false;
            if (getFocusColor()
                    != other.getFocusColor()) return false;
            if (getFont()
                    != other.getFont()) return false;
            if (getTheme()
                    != other.getTheme()) return false;
            if (!getUnknownFields().equals(other.getUnknownFields())) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + GROUPWIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getGroupWidth();
            hash = (37 * hash) + GROUPNAMESIZE_FIELD_NUMBER;
            hash = (53 * hash) + getGroupNameSize();
            hash = (37 * hash) + GROUPCOUNTSIZE_FIELD_NUMBER;
            hash = (53 * hash) + getGroupCountSize();
            hash = (37 * hash) + CHILDNAMESIZE_FIELD_NUMBER;
            hash = (53 * hash) + getChildNameSize();
            hash = (37 * hash) + CHILDCOUNTSIZE_FIELD_NUMBER;
            hash = (53 * hash) + getChildCountSize();
            hash = (37 * hash) + CHANNELWIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getChannelWidth();
            hash = (37 * hash) + CHANNELNUMBERSIZE_FIELD_NUMBER;
            hash = (53 * hash) + getChannelNumberSize();
            hash = (37 * hash) + CHANNELLOGOWIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getChannelLogoWidth();
            hash = (37 * hash) + CHANNELNAMESIZE_FIELD_NUMBER;
            hash = (53 * hash) + getChannelNameSize();
            hash = (37 * hash) + CHANNELPROGRAMSIZE_FIELD_NUMBER;
            hash = (53 * hash) + getChannelProgramSize();
            hash = (37 * hash) + SELECTEDBACKGROUND_FIELD_NUMBER;
            hash = (53 * hash) + getSelectedBackground();
            hash = (37 * hash) + SELECTEDCOLOR_FIELD_NUMBER;
            hash = (53 * hash) + getSelectedColor();
            hash = (37 * hash) + FOCUSBACKGROUND_FIELD_NUMBER;
            hash = (53 * hash) + getFocusBackground();
            hash = (37 * hash) + FOCUSCOLOR_FIELD_NUMBER;
            hash = (53 * hash) + getFocusColor();
            hash = (37 * hash) + FONT_FIELD_NUMBER;
            hash = (53 * hash) + getFont();
            hash = (37 * hash) + THEME_FIELD_NUMBER;
            hash = (53 * hash) + getTheme();
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(
                AbstractMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public UIConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<UIConfig> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf type {@code com.player.torlanex.protobuf.UIConfig}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.player.torlanex.protobuf.UIConfig)
                UIConfigOrBuilder {
            private int bitField0_;
            private int groupWidth_;
            private int groupNameSize_;
            private int groupCountSize_;
            private int childNameSize_;
            private int childCountSize_;
            private int channelWidth_;
            private int channelNumberSize_;
            private int channelLogoWidth_;
            private int channelNameSize_;
            private int channelProgramSize_;
            private int selectedBackground_;
            private int selectedColor_;
            private int focusBackground_;
            private int focusColor_;
            private int font_;
            private int theme_;

            // Construct using com.player.torlanex.protobuf.UI.UIConfig.newBuilder()
            private Builder() {
            }

            private Builder(
                    AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_com_player_torlanex_protobuf_UIConfig_descriptor;
            }

            @Override
            public Builder clear() {
                super.clear();
                bitField0_ = 0;
                groupWidth_ = 0;
                groupNameSize_ = 0;
                groupCountSize_ = 0;
                childNameSize_ = 0;
                childCountSize_ = 0;
                channelWidth_ = 0;
                channelNumberSize_ = 0;
                channelLogoWidth_ = 0;
                channelNameSize_ = 0;
                channelProgramSize_ = 0;
                selectedBackground_ = 0;
                selectedColor_ = 0;
                focusBackground_ = 0;
                focusColor_ = 0;
                font_ = 0;
                theme_ = 0;
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_com_player_torlanex_protobuf_UIConfig_descriptor;
            }

            @Override
            public UIConfig getDefaultInstanceForType() {
                return UIConfig.getDefaultInstance();
            }

            @Override
            public UIConfig build() {
                UIConfig result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public UIConfig buildPartial() {
                UIConfig result = new UIConfig(this);
                if (bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof UIConfig) {
                    return mergeFrom((UIConfig) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(UIConfig other) {
                if (other == UIConfig.getDefaultInstance())
                    return this;
                if (other.getGroupWidth() != 0) {
                    setGroupWidth(other.getGroupWidth());
                }
                if (other.getGroupNameSize() != 0) {
                    setGroupNameSize(other.getGroupNameSize());
                }
                if (other.getGroupCountSize() != 0) {
                    setGroupCountSize(other.getGroupCountSize());
                }
                if (other.getChildNameSize() != 0) {
                    setChildNameSize(other.getChildNameSize());
                }
                if (other.getChildCountSize() != 0) {
                    setChildCountSize(other.getChildCountSize());
                }
                if (other.getChannelWidth() != 0) {
                    setChannelWidth(other.getChannelWidth());
                }
                if (other.getChannelNumberSize() != 0) {
                    setChannelNumberSize(other.getChannelNumberSize());
                }
                if (other.getChannelLogoWidth() != 0) {
                    setChannelLogoWidth(other.getChannelLogoWidth());
                }
                if (other.getChannelNameSize() != 0) {
                    setChannelNameSize(other.getChannelNameSize());
                }
                if (other.getChannelProgramSize() != 0) {
                    setChannelProgramSize(other.getChannelProgramSize());
                }
                if (other.getSelectedBackground() != 0) {
                    setSelectedBackground(other.getSelectedBackground());
                }
                if (other.getSelectedColor() != 0) {
                    setSelectedColor(other.getSelectedColor());
                }
                if (other.getFocusBackground() != 0) {
                    setFocusBackground(other.getFocusBackground());
                }
                if (other.getFocusColor() != 0) {
                    setFocusColor(other.getFocusColor());
                }
                if (other.getFont() != 0) {
                    setFont(other.getFont());
                }
                if (other.getTheme() != 0) {
                    setTheme(other.getTheme());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                groupWidth_
                                        = input.readInt32();
                                bitField0_ |= 0x00000001;
                                break;
                            } // case 8
                            case 16: {
                                groupNameSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000002;
                                break;
                            } // case 16
                            case 24: {
                                groupCountSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000004;
                                break;
                            } // case 24
                            case 32: {
                                childNameSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000008;
                                break;
                            } // case 32
                            case 40: {
                                childCountSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000010;
                                break;
                            } // case 40
                            case 48: {
                                channelWidth_
                                        = input.readInt32();
                                bitField0_ |= 0x00000020;
                                break;
                            } // case 48
                            case 56: {
                                channelNumberSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000040;
                                break;
                            } // case 56
                            case 64: {
                                channelLogoWidth_
                                        = input.readInt32();
                                bitField0_ |= 0x00000080;
                                break;
                            } // case 64
                            case 72: {
                                channelNameSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000100;
                                break;
                            } // case 72
                            case 80: {
                                channelProgramSize_
                                        = input.readInt32();
                                bitField0_ |= 0x00000200;
                                break;
                            } // case 80
                            case 88: {
                                selectedBackground_
                                        = input.readInt32();
                                bitField0_ |= 0x00000400;
                                break;
                            } // case 88
                            case 96: {
                                selectedColor_
                                        = input.readInt32();
                                bitField0_ |= 0x00000800;
                                break;
                            } // case 96
                            case 104: {
                                focusBackground_
                                        = input.readInt32();
                                bitField0_ |= 0x00001000;
                                break;
                            } // case 104
                            case 120: {
                                focusColor_
                                        = input.readInt32();
                                bitField0_ |= 0x00002000;
                                break;
                            } // case 120
                            case 128: {
                                font_
                                        = input.readInt32();
                                bitField0_ |= 0x00004000;
                                break;
                            } // case 128
                            case 136: {
                                theme_
                                        = input.readInt32();
                                bitField0_ |= 0x00008000;
                                break;
                            } // case 136
                            default: {
                                if (!super.parseUnknownField(
                                        input, extensionRegistry, tag)) {
                                    done = true; // was an endgroup tag
                                }
                                break;
                            } // default:
                        } // switch (tag)
                    } // while (!done)
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    onChanged();
                } // finally
                return this;
            }

            private void buildPartial0(UIConfig result) {
                int from_bitField0_ = bitField0_;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.groupWidth_
                            = groupWidth_;
                }
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    result.groupNameSize_
                            = groupNameSize_;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.groupCountSize_
                            = groupCountSize_;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    result.childNameSize_
                            = childNameSize_;
                }
                if (((from_bitField0_ & 0x00000010) != 0)) {
                    result.childCountSize_
                            = childCountSize_;
                }
                if (((from_bitField0_ & 0x00000020) != 0)) {
                    result.channelWidth_
                            = channelWidth_;
                }
                if (((from_bitField0_ & 0x00000040) != 0)) {
                    result.channelNumberSize_
                            = channelNumberSize_;
                }
                if (((from_bitField0_ & 0x00000080) != 0)) {
                    result.channelLogoWidth_
                            = channelLogoWidth_;
                }
                if (((from_bitField0_ & 0x00000100) != 0)) {
                    result.channelNameSize_
                            = channelNameSize_;
                }
                if (((from_bitField0_ & 0x00000200) != 0)) {
                    result.channelProgramSize_
                            = channelProgramSize_;
                }
                if (((from_bitField0_ & 0x00000400) != 0)) {
                    result.selectedBackground_
                            = selectedBackground_;
                }
                if (((from_bitField0_ & 0x00000800) != 0)) {
                    result.selectedColor_
                            = selectedColor_;
                }
                if (((from_bitField0_ & 0x00001000) != 0)) {
                    result.focusBackground_
                            = focusBackground_;
                }
                if (((from_bitField0_ & 0x00002000) != 0)) {
                    result.focusColor_
                            = focusColor_;
                }
                if (((from_bitField0_ & 0x00004000) != 0)) {
                    result.font_
                            = font_;
                }
                if (((from_bitField0_ & 0x00008000) != 0)) {
                    result.theme_
                            = theme_;
                }
            }

            @Override
            public GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_com_player_torlanex_protobuf_UIConfig_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UIConfig.class, Builder.class);
            }

            /**
             * <code>int32 GroupWidth = 1;</code>
             *
             * @return The groupWidth.
             */
            @Override
            public int getGroupWidth() {
                return groupWidth_;
            }

            /**
             * <code>int32 GroupWidth = 1;</code>
             *
             * @param value The groupWidth to set.
             * @return This builder for chaining.
             */
            public Builder setGroupWidth(int value) {

                groupWidth_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * <code>int32 GroupWidth = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearGroupWidth() {
                bitField0_ = (bitField0_ & ~0x00000001);
                groupWidth_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 GroupNameSize = 2;</code>
             *
             * @return The groupNameSize.
             */
            @Override
            public int getGroupNameSize() {
                return groupNameSize_;
            }

            /**
             * <code>int32 GroupNameSize = 2;</code>
             *
             * @param value The groupNameSize to set.
             * @return This builder for chaining.
             */
            public Builder setGroupNameSize(int value) {

                groupNameSize_ = value;
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <code>int32 GroupNameSize = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearGroupNameSize() {
                bitField0_ = (bitField0_ & ~0x00000002);
                groupNameSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 GroupCountSize = 3;</code>
             *
             * @return The groupCountSize.
             */
            @Override
            public int getGroupCountSize() {
                return groupCountSize_;
            }

            /**
             * <code>int32 GroupCountSize = 3;</code>
             *
             * @param value The groupCountSize to set.
             * @return This builder for chaining.
             */
            public Builder setGroupCountSize(int value) {

                groupCountSize_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }

            /**
             * <code>int32 GroupCountSize = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearGroupCountSize() {
                bitField0_ = (bitField0_ & ~0x00000004);
                groupCountSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChildNameSize = 4;</code>
             *
             * @return The childNameSize.
             */
            @Override
            public int getChildNameSize() {
                return childNameSize_;
            }

            /**
             * <code>int32 ChildNameSize = 4;</code>
             *
             * @param value The childNameSize to set.
             * @return This builder for chaining.
             */
            public Builder setChildNameSize(int value) {

                childNameSize_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChildNameSize = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChildNameSize() {
                bitField0_ = (bitField0_ & ~0x00000008);
                childNameSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChildCountSize = 5;</code>
             *
             * @return The childCountSize.
             */
            @Override
            public int getChildCountSize() {
                return childCountSize_;
            }

            /**
             * <code>int32 ChildCountSize = 5;</code>
             *
             * @param value The childCountSize to set.
             * @return This builder for chaining.
             */
            public Builder setChildCountSize(int value) {

                childCountSize_ = value;
                bitField0_ |= 0x00000010;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChildCountSize = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChildCountSize() {
                bitField0_ = (bitField0_ & ~0x00000010);
                childCountSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelWidth = 6;</code>
             *
             * @return The channelWidth.
             */
            @Override
            public int getChannelWidth() {
                return channelWidth_;
            }

            /**
             * <code>int32 ChannelWidth = 6;</code>
             *
             * @param value The channelWidth to set.
             * @return This builder for chaining.
             */
            public Builder setChannelWidth(int value) {

                channelWidth_ = value;
                bitField0_ |= 0x00000020;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelWidth = 6;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannelWidth() {
                bitField0_ = (bitField0_ & ~0x00000020);
                channelWidth_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelNumberSize = 7;</code>
             *
             * @return The channelNumberSize.
             */
            @Override
            public int getChannelNumberSize() {
                return channelNumberSize_;
            }

            /**
             * <code>int32 ChannelNumberSize = 7;</code>
             *
             * @param value The channelNumberSize to set.
             * @return This builder for chaining.
             */
            public Builder setChannelNumberSize(int value) {

                channelNumberSize_ = value;
                bitField0_ |= 0x00000040;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelNumberSize = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannelNumberSize() {
                bitField0_ = (bitField0_ & ~0x00000040);
                channelNumberSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelLogoWidth = 8;</code>
             *
             * @return The channelLogoWidth.
             */
            @Override
            public int getChannelLogoWidth() {
                return channelLogoWidth_;
            }

            /**
             * <code>int32 ChannelLogoWidth = 8;</code>
             *
             * @param value The channelLogoWidth to set.
             * @return This builder for chaining.
             */
            public Builder setChannelLogoWidth(int value) {

                channelLogoWidth_ = value;
                bitField0_ |= 0x00000080;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelLogoWidth = 8;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannelLogoWidth() {
                bitField0_ = (bitField0_ & ~0x00000080);
                channelLogoWidth_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelNameSize = 9;</code>
             *
             * @return The channelNameSize.
             */
            @Override
            public int getChannelNameSize() {
                return channelNameSize_;
            }

            /**
             * <code>int32 ChannelNameSize = 9;</code>
             *
             * @param value The channelNameSize to set.
             * @return This builder for chaining.
             */
            public Builder setChannelNameSize(int value) {

                channelNameSize_ = value;
                bitField0_ |= 0x00000100;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelNameSize = 9;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannelNameSize() {
                bitField0_ = (bitField0_ & ~0x00000100);
                channelNameSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelProgramSize = 10;</code>
             *
             * @return The channelProgramSize.
             */
            @Override
            public int getChannelProgramSize() {
                return channelProgramSize_;
            }

            /**
             * <code>int32 ChannelProgramSize = 10;</code>
             *
             * @param value The channelProgramSize to set.
             * @return This builder for chaining.
             */
            public Builder setChannelProgramSize(int value) {

                channelProgramSize_ = value;
                bitField0_ |= 0x00000200;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ChannelProgramSize = 10;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannelProgramSize() {
                bitField0_ = (bitField0_ & ~0x00000200);
                channelProgramSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 SelectedBackground = 11;</code>
             *
             * @return The selectedBackground.
             */
            @Override
            public int getSelectedBackground() {
                return selectedBackground_;
            }

            /**
             * <code>int32 SelectedBackground = 11;</code>
             *
             * @param value The selectedBackground to set.
             * @return This builder for chaining.
             */
            public Builder setSelectedBackground(int value) {

                selectedBackground_ = value;
                bitField0_ |= 0x00000400;
                onChanged();
                return this;
            }

            /**
             * <code>int32 SelectedBackground = 11;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSelectedBackground() {
                bitField0_ = (bitField0_ & ~0x00000400);
                selectedBackground_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 SelectedColor = 12;</code>
             *
             * @return The selectedColor.
             */
            @Override
            public int getSelectedColor() {
                return selectedColor_;
            }

            /**
             * <code>int32 SelectedColor = 12;</code>
             *
             * @param value The selectedColor to set.
             * @return This builder for chaining.
             */
            public Builder setSelectedColor(int value) {

                selectedColor_ = value;
                bitField0_ |= 0x00000800;
                onChanged();
                return this;
            }

            /**
             * <code>int32 SelectedColor = 12;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSelectedColor() {
                bitField0_ = (bitField0_ & ~0x00000800);
                selectedColor_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 FocusBackground = 13;</code>
             *
             * @return The focusBackground.
             */
            @Override
            public int getFocusBackground() {
                return focusBackground_;
            }

            /**
             * <code>int32 FocusBackground = 13;</code>
             *
             * @param value The focusBackground to set.
             * @return This builder for chaining.
             */
            public Builder setFocusBackground(int value) {

                focusBackground_ = value;
                bitField0_ |= 0x00001000;
                onChanged();
                return this;
            }

            /**
             * <code>int32 FocusBackground = 13;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFocusBackground() {
                bitField0_ = (bitField0_ & ~0x00001000);
                focusBackground_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 FocusColor = 15;</code>
             *
             * @return The focusColor.
             */
            @Override
            public int getFocusColor() {
                return focusColor_;
            }

            /**
             * <code>int32 FocusColor = 15;</code>
             *
             * @param value The focusColor to set.
             * @return This builder for chaining.
             */
            public Builder setFocusColor(int value) {

                focusColor_ = value;
                bitField0_ |= 0x00002000;
                onChanged();
                return this;
            }

            /**
             * <code>int32 FocusColor = 15;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFocusColor() {
                bitField0_ = (bitField0_ & ~0x00002000);
                focusColor_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 Font = 16;</code>
             *
             * @return The font.
             */
            @Override
            public int getFont() {
                return font_;
            }

            /**
             * <code>int32 Font = 16;</code>
             *
             * @param value The font to set.
             * @return This builder for chaining.
             */
            public Builder setFont(int value) {

                font_ = value;
                bitField0_ |= 0x00004000;
                onChanged();
                return this;
            }

            /**
             * <code>int32 Font = 16;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFont() {
                bitField0_ = (bitField0_ & ~0x00004000);
                font_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>int32 Theme = 17;</code>
             *
             * @return The theme.
             */
            @Override
            public int getTheme() {
                return theme_;
            }

            /**
             * <code>int32 Theme = 17;</code>
             *
             * @param value The theme to set.
             * @return This builder for chaining.
             */
            public Builder setTheme(int value) {

                theme_ = value;
                bitField0_ |= 0x00008000;
                onChanged();
                return this;
            }

            /**
             * <code>int32 Theme = 17;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTheme() {
                bitField0_ = (bitField0_ & ~0x00008000);
                theme_ = 0;
                onChanged();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:com.player.torlanex.protobuf.UIConfig)
        }
    }
}
