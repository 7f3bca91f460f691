/*
 * Immutable Wire protobuf response message carrying a required resultCode, an optional uniqueId,
 * reason and isOpen, and a repeated list of MicMode entries. The Builder collects values, and
 * build() rejects a missing resultCode. ADAPTER encodes tags 1 to 5 and decodes through a Builder,
 * appending each tag-5 entry to the builder's list, so parsed input passes the same check. The
 * message holds an immutable copy of the list, and newBuilder hands out a mutable copy, so edits
 * on a builder never reach the message it came from.
 */
package Mic;

import Mic.Model.MicMode;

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

public final class MicStatusRsp extends Message<MicStatusRsp, MicStatusRsp.Builder> {
  public static final ProtoAdapter<MicStatusRsp> ADAPTER = new ProtoAdapter_MicStatusRsp();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_RESULTCODE = 0;

  public static final String DEFAULT_REASON = "";

  public static final Boolean DEFAULT_ISOPEN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer resultCode;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reason;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOpen;

  @WireField(
      tag = 5,
      adapter = "Mic.Model.MicMode#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MicMode> micModes;

  public MicStatusRsp(Long uniqueId, Integer resultCode, String reason, Boolean isOpen,
      List<MicMode> micModes) {
    this(uniqueId, resultCode, reason, isOpen, micModes, ByteString.EMPTY);
  }

  public MicStatusRsp(Long uniqueId, Integer resultCode, String reason, Boolean isOpen,
      List<MicMode> micModes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.resultCode = resultCode;
    this.reason = reason;
    this.isOpen = isOpen;
    // The immutable copy means later changes to the caller's list, or to a builder's list, do not
    // show through in this message.
    this.micModes = Internal.immutableCopyOf("micModes", micModes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.resultCode = resultCode;
    builder.reason = reason;
    builder.isOpen = isOpen;
    // A mutable copy lets the builder add or redact entries without touching this message's
    // immutable list.
    builder.micModes = Internal.copyOf("micModes", micModes);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MicStatusRsp)) return false;
    MicStatusRsp o = (MicStatusRsp) other;
    // resultCode is compared directly because build() never leaves it null. The optional fields go
    // through Internal.equals, and micModes, set by the constructor's copy, uses List equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && resultCode.equals(o.resultCode)
        && Internal.equals(reason, o.reason)
        && Internal.equals(isOpen, o.isOpen)
        && micModes.equals(o.micModes);
  }

  @Override
  public int hashCode() {
    // The hash is cached, with 0 meaning not yet computed. Each field folds in as result*37 +
    // fieldHash; null optional fields count as 0, and micModes contributes its List hash even when
    // the list is empty.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + resultCode.hashCode();
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      result = result * 37 + (isOpen != null ? isOpen.hashCode() : 0);
      result = result * 37 + micModes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", resultCode=").append(resultCode);
    if (reason != null) builder.append(", reason=").append(reason);
    if (isOpen != null) builder.append(", isOpen=").append(isOpen);
    // An empty micModes list is left out. resultCode is always appended, so the builder is never
    // empty before the replace. For example, resultCode=0 and reason=ok alone give
    // "MicStatusRsp{resultCode=0, reason=ok}".
    if (!micModes.isEmpty()) builder.append(", micModes=").append(micModes);
    return builder.replace(0, 2, "MicStatusRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MicStatusRsp, Builder> {
    public Long uniqueId;

    public Integer resultCode;

    public String reason;

    public Boolean isOpen;

    public List<MicMode> micModes;

    public Builder() {
      // Starts with a mutable list so decode can append entries straight into it.
      micModes = Internal.newMutableList();
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder resultCode(Integer resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder isOpen(Boolean isOpen) {
      this.isOpen = isOpen;
      return this;
    }

    public Builder micModes(List<MicMode> micModes) {
      // Rejects a list containing a null element before storing it. The list is kept by reference
      // until build() passes it to the constructor, which copies it.
      Internal.checkElementsNotNull(micModes);
      this.micModes = micModes;
      return this;
    }

    @Override
    public MicStatusRsp build() {
      // Only resultCode is required; every other field may be left unset.
      if (resultCode == null) {
        throw Internal.missingRequiredFields(resultCode, "resultCode");
      }
      return new MicStatusRsp(uniqueId, resultCode, reason, isOpen, micModes, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MicStatusRsp extends ProtoAdapter<MicStatusRsp> {
    ProtoAdapter_MicStatusRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, MicStatusRsp.class);
    }

    @Override
    public int encodedSize(MicStatusRsp value) {
      // Has to equal the byte count encode() writes. Null optional fields add nothing, and the
      // repeated adapter counts one tagged entry per MicMode, so an empty list adds 0.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.resultCode)
          + (value.reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reason) : 0)
          + (value.isOpen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isOpen) : 0)
          + MicMode.ADAPTER.asRepeated().encodedSizeWithTag(5, value.micModes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MicStatusRsp value) throws IOException {
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.resultCode);
      if (value.reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reason);
      if (value.isOpen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isOpen);
      // Each MicMode is written as its own tag-5 field, so an empty list writes nothing.
      MicMode.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.micModes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MicStatusRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resultCode(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.reason(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.isOpen(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-5 occurrence appends one MicMode, so entries keep their wire order. A scalar
          // tag seen again overwrites the earlier value instead.
          case 5: builder.micModes.add(MicMode.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are kept raw according to their wire encoding, and encode() writes them
            // back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() enforces the resultCode check, so input without tag 2 fails here.
      return builder.build();
    }

    @Override
    public MicStatusRsp redact(MicStatusRsp value) {
      Builder builder = value.newBuilder();
      // Each MicMode is replaced by the redacted form from its own adapter before unknown fields
      // are dropped; the scalar fields stay as they are.
      Internal.redactElements(builder.micModes, MicMode.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
