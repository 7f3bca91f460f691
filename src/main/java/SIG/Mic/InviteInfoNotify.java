/*
 * Holds a notification of an invitation: two required unsigned 64-bit ids named roomId and uid, an
 * optional nested UserInfo about the inviter, and two optional strings, all converted to and from
 * protobuf wire format with the Wire library. Builder collects values, and build() rejects a
 * message missing either id. decode() reads each tag into a Builder, handing tag 3 to
 * UserInfo.ADAPTER for the nested message, and ends with that same build(). Unrecognised fields
 * are kept as raw bytes and re-emitted by encode. redact() also redacts the nested UserInfo as
 * well as dropping unknown bytes.
 */
package SIG.Mic;

import SIG.Mic.Model.UserInfo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteInfoNotify extends Message<InviteInfoNotify, InviteInfoNotify.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<InviteInfoNotify> ADAPTER = new ProtoAdapter_InviteInfoNotify();

  public static final Long DEFAULT_ROOMID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_MSG = "";

  public static final String DEFAULT_SUBMSG = "";

  /**
   * Required, as is uid: build() throws without them, so equals, hashCode, toString and encode
   * dereference both ids without null checks.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * Encoded as a length-delimited sub-message through UserInfo.ADAPTER, which supplies its own
   * size, encoding and redaction.
   */
  @WireField(
      tag = 3,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER"
  )
  public final UserInfo inviterInfo;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String subMsg;

  public InviteInfoNotify(Long roomId, Long uid, UserInfo inviterInfo, String msg, String subMsg) {
    this(roomId, uid, inviterInfo, msg, subMsg, ByteString.EMPTY);
  }

  public InviteInfoNotify(Long roomId, Long uid, UserInfo inviterInfo, String msg, String subMsg,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.uid = uid;
    this.inviterInfo = inviterInfo;
    this.msg = msg;
    this.subMsg = subMsg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.uid = uid;
    builder.inviterInfo = inviterInfo;
    builder.msg = msg;
    builder.subMsg = subMsg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteInfoNotify)) return false;
    InviteInfoNotify o = (InviteInfoNotify) other;
    // Equality reaches into the nested inviterInfo through its own equals, and unknown bytes also
    // count, so identical ids with different unrecognised fields compare unequal.
    return unknownFields().equals(o.unknownFields())
        && roomId.equals(o.roomId)
        && uid.equals(o.uid)
        && Internal.equals(inviterInfo, o.inviterInfo)
        && Internal.equals(msg, o.msg)
        && Internal.equals(subMsg, o.subMsg);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; the nested
    // inviterInfo contributes its own hashCode, or 0 when absent.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (inviterInfo != null ? inviterInfo.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (subMsg != null ? subMsg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both ids are always printed first, so the leading ", " that replace strips always exists;
    // roomId=7 and uid=9 alone give InviteInfoNotify{roomId=7, uid=9}.
    builder.append(", roomId=").append(roomId);
    builder.append(", uid=").append(uid);
    if (inviterInfo != null) builder.append(", inviterInfo=").append(inviterInfo);
    if (msg != null) builder.append(", msg=").append(msg);
    if (subMsg != null) builder.append(", subMsg=").append(subMsg);
    return builder.replace(0, 2, "InviteInfoNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_InviteInfoNotify extends ProtoAdapter<InviteInfoNotify> {
    ProtoAdapter_InviteInfoNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteInfoNotify.class);
    }

    @Override
    public int encodedSize(InviteInfoNotify value) {
      // Must include exactly what encode writes: the two ids always, each optional field only when
      // non-null, plus the unknown bytes; the nested size from UserInfo.ADAPTER includes its tag
      // and length prefix.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.roomId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + (value.inviterInfo != null ? UserInfo.ADAPTER.encodedSizeWithTag(3, value.inviterInfo) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg) : 0)
          + (value.subMsg != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.subMsg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteInfoNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.roomId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      if (value.inviterInfo != null) UserInfo.ADAPTER.encodeWithTag(writer, 3, value.inviterInfo);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg);
      if (value.subMsg != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.subMsg);
      // Unknown fields go last, after tag 5, whatever their original position in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteInfoNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          // A second tag 3 replaces the earlier inviterInfo through the setter instead of merging
          // the two UserInfo values.
          case 3: builder.inviterInfo(UserInfo.ADAPTER.decode(reader)); break;
          case 4: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.subMsg(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are decoded with the raw adapter for their wire type and kept, so a
          // newer sender's extra fields survive a round trip.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the nested read opened by beginMessage so the reader resumes in any enclosing
      // message; build() then enforces both ids.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public InviteInfoNotify redact(InviteInfoNotify value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested inviter data, so fields that UserInfo marks as redacted
      // are cleared there too, while the ids and strings here are kept.
      if (builder.inviterInfo != null) builder.inviterInfo = UserInfo.ADAPTER.redact(builder.inviterInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<InviteInfoNotify, Builder> {
    public Long roomId;

    public Long uid;

    public UserInfo inviterInfo;

    public String msg;

    public String subMsg;

    public Builder() {
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder inviterInfo(UserInfo inviterInfo) {
      this.inviterInfo = inviterInfo;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder subMsg(String subMsg) {
      this.subMsg = subMsg;
      return this;
    }

    @Override
    public InviteInfoNotify build() {
      // Checks both ids together so one exception names every missing one; a Builder with only
      // roomId set reports uid.
      if (roomId == null
          || uid == null) {
        throw Internal.missingRequiredFields(roomId, "roomId",
            uid, "uid");
      }
      return new InviteInfoNotify(roomId, uid, inviterInfo, msg, subMsg, super.buildUnknownFields());
    }
  }
}
