/*
 * Carries a list of PlateUpdateInfo entries as a Wire protobuf message and converts it to and from
 * bytes. Messages come from Builder.build(), either filled by a caller or by ADAPTER.decode
 * reading the stream, and newBuilder() turns a message back into an editable Builder. On encode
 * each list entry becomes its own tag-1 record, followed by the raw bytes of any unknown fields
 * kept from decoding, so fields this class does not know survive a decode-encode round trip.
 */
package SIG.Mic;

import SIG.Mic.Model.PlateUpdateInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PlateUpdateNotify extends Message<PlateUpdateNotify, PlateUpdateNotify.Builder> {
    public static final ProtoAdapter<PlateUpdateNotify> ADAPTER = new ProtoAdapter_PlateUpdateNotify();
    private static final long serialVersionUID = 0L;
    /**
     * Repeated message field: on the wire it is zero or more tag-1 records, one per element, and
     * an empty list writes nothing.
     */
    @WireField(adapter = "SIG.Mic.Model.PlateUpdateInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<PlateUpdateInfo> plateInfoList;

    public PlateUpdateNotify(List<PlateUpdateInfo> plateInfoList) {
        this(plateInfoList, ByteString.EMPTY);
    }

    public PlateUpdateNotify(List<PlateUpdateInfo> plateInfoList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.plateInfoList = Internal.immutableCopyOf("plateInfoList", plateInfoList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder receives its own mutable list through copyOf, which callers and decode() may
        // append to.
        builder.plateInfoList = Internal.copyOf("plateInfoList", plateInfoList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlateUpdateNotify)) return false;
        PlateUpdateNotify o = (PlateUpdateNotify) other;
        return unknownFields().equals(o.unknownFields())
                && plateInfoList.equals(o.plateInfoList);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose real hash is 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + plateInfoList.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!plateInfoList.isEmpty()) builder.append(", plateInfoList=").append(plateInfoList);
        // Each field part starts with ", ", so replacing the first two characters gives
        // PlateUpdateNotify{plateInfoList=[...]}; with an empty list the buffer is empty, replace
        // clamps its end, and the result is PlateUpdateNotify{}.
        return builder.replace(0, 2, "PlateUpdateNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PlateUpdateNotify, Builder> {
        public List<PlateUpdateInfo> plateInfoList;

        public Builder() {
            plateInfoList = Internal.newMutableList();
        }

        public Builder plateInfoList(List<PlateUpdateInfo> plateInfoList) {
            // Rejects a list holding null elements; the list itself is kept by reference until
            // build() hands it to the constructor.
            Internal.checkElementsNotNull(plateInfoList);
            this.plateInfoList = plateInfoList;
            return this;
        }

        @Override
        public PlateUpdateNotify build() {
            return new PlateUpdateNotify(plateInfoList, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PlateUpdateNotify extends ProtoAdapter<PlateUpdateNotify> {
        ProtoAdapter_PlateUpdateNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PlateUpdateNotify.class);
        }

        @Override
        public int encodedSize(PlateUpdateNotify value) {
            // Must agree with encode() byte for byte, since this size becomes the length prefix
            // when the message is nested in another.
            return PlateUpdateInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.plateInfoList) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlateUpdateNotify value) throws IOException {
            PlateUpdateInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.plateInfoList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlateUpdateNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read; nextTag() returns -1 at the end of
            // this message's bytes, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each tag-1 record appends one element, so elements keep their wire
                        // order.
                        builder.plateInfoList.add(PlateUpdateInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Unknown tags are read with the adapter for their wire type and stored on
                        // the builder, and encode() writes them back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PlateUpdateNotify redact(PlateUpdateNotify value) {
            Builder builder = value.newBuilder();
            // Each element is replaced by the redacted form from PlateUpdateInfo's adapter before
            // unknown fields are cleared.
            Internal.redactElements(builder.plateInfoList, PlateUpdateInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
