/*
 * Defines the notification sent with the outcome of a link-mic invite as an immutable Wire
 * protobuf message: a required InviteResult enum (tag 1), optional tip and extend strings (tags 2
 * and 3) and optional uint64 inviter and invitee uids (tags 4 and 5). Instances are built through
 * the nested Builder, whose build() rejects a missing resultType, and are encoded and decoded by
 * the static ADAPTER. Decoding feeds each tag into a Builder and finishes with build(), so a
 * failed required check comes out of decode as an exception. Fields the adapter does not know,
 * including enum numbers that InviteResult lacks, are kept as unknown fields and re-emitted on
 * encode.
 */
package Mic;

import Mic.Model.InviteResult;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 邀请连麦结果通知 
 */
public final class InviteResultNotify extends Message<InviteResultNotify, InviteResultNotify.Builder> {
  /**
   * Declared before any code that can create an instance, because the constructors pass it to the
   * Message super constructor and static fields initialise in order.
   */
  public static final ProtoAdapter<InviteResultNotify> ADAPTER = new ProtoAdapter_InviteResultNotify();

  private static final long serialVersionUID = 0L;

  public static final InviteResult DEFAULT_RESULTTYPE = InviteResult.INVITE_REJECT;

  public static final String DEFAULT_TIP = "";

  public static final String DEFAULT_EXTEND = "";

  public static final Long DEFAULT_INVITERUID = 0L;

  /**
   * Shares the 0L value of DEFAULT_INVITERUID.
   */
  public static final Long DEFAULT_INVITEEUID = DEFAULT_INVITERUID;

  /**
   * Required: build() throws when it is null, and equals, hashCode and encode use it without a
   * null check.
   */
  @WireField(
      tag = 1,
      adapter = "Mic.Model.InviteResult#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final InviteResult resultType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tip;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long inviterUid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long inviteeUid;

  public InviteResultNotify(InviteResult resultType, String tip, String extend, Long inviterUid,
      Long inviteeUid) {
    this(resultType, tip, extend, inviterUid, inviteeUid, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of undeclared tags and of tag 1 enum numbers that could not
   * be mapped, so they survive a rebuild through newBuilder.
   */
  public InviteResultNotify(InviteResult resultType, String tip, String extend, Long inviterUid,
      Long inviteeUid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resultType = resultType;
    this.tip = tip;
    this.extend = extend;
    this.inviterUid = inviterUid;
    this.inviteeUid = inviteeUid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resultType = resultType;
    builder.tip = tip;
    builder.extend = extend;
    builder.inviterUid = inviterUid;
    builder.inviteeUid = inviteeUid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteResultNotify)) return false;
    InviteResultNotify o = (InviteResultNotify) other;
    return unknownFields().equals(o.unknownFields())
        && resultType.equals(o.resultType)
        && Internal.equals(tip, o.tip)
        && Internal.equals(extend, o.extend)
        && Internal.equals(inviterUid, o.inviterUid)
        && Internal.equals(inviteeUid, o.inviteeUid);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field with 0 as the not-yet-computed marker, so
    // a real hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + resultType.hashCode();
      result = result * 37 + (tip != null ? tip.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      result = result * 37 + (inviterUid != null ? inviterUid.hashCode() : 0);
      result = result * 37 + (inviteeUid != null ? inviteeUid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", resultType=").append(resultType);
    if (tip != null) builder.append(", tip=").append(tip);
    if (extend != null) builder.append(", extend=").append(extend);
    if (inviterUid != null) builder.append(", inviterUid=").append(inviterUid);
    if (inviteeUid != null) builder.append(", inviteeUid=").append(inviteeUid);
    // Each part starts with ", " and the first two characters are swapped for the prefix, e.g.
    // resultType plus tip "hi" gives "InviteResultNotify{resultType=..., tip=hi}"; resultType is
    // always appended, so the replace always has text to work on.
    return builder.replace(0, 2, "InviteResultNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteResultNotify, Builder> {
    public InviteResult resultType;

    public String tip;

    public String extend;

    public Long inviterUid;

    public Long inviteeUid;

    public Builder() {
    }

    public Builder resultType(InviteResult resultType) {
      this.resultType = resultType;
      return this;
    }

    public Builder tip(String tip) {
      this.tip = tip;
      return this;
    }

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    public Builder inviterUid(Long inviterUid) {
      this.inviterUid = inviterUid;
      return this;
    }

    public Builder inviteeUid(Long inviteeUid) {
      this.inviteeUid = inviteeUid;
      return this;
    }

    @Override
    public InviteResultNotify build() {
      // Also catches the case where tag 1 was present but held an unmapped enum number, since
      // decode then leaves resultType null.
      if (resultType == null) {
        throw Internal.missingRequiredFields(resultType, "resultType");
      }
      return new InviteResultNotify(resultType, tip, extend, inviterUid, inviteeUid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteResultNotify extends ProtoAdapter<InviteResultNotify> {
    ProtoAdapter_InviteResultNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteResultNotify.class);
    }

    @Override
    public int encodedSize(InviteResultNotify value) {
      // Must match encode byte for byte: the required enum is always counted, each optional field
      // only when non-null, plus the unknown-field bytes.
      return InviteResult.ADAPTER.encodedSizeWithTag(1, value.resultType)
          + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.tip) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.extend) : 0)
          + (value.inviterUid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.inviterUid) : 0)
          + (value.inviteeUid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.inviteeUid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteResultNotify value) throws IOException {
      // The enum is written through InviteResult.ADAPTER, which encodes its numeric value under
      // tag 1.
      InviteResult.ADAPTER.encodeWithTag(writer, 1, value.resultType);
      if (value.tip != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tip);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extend);
      if (value.inviterUid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.inviterUid);
      if (value.inviteeUid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.inviteeUid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteResultNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is given back to endMessage after nextTag returns -1 at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.resultType(InviteResult.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // As with every known tag, a repeated tag simply overwrites the earlier value in the
          // builder.
          case 2: builder.tip(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.inviterUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.inviteeUid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire encoding and kept as
            // unknown fields.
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
    public InviteResultNotify redact(InviteResultNotify value) {
      // Clears unknown fields only, including any unmapped tag 1 value, and keeps all declared
      // fields; build() still demands resultType.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
