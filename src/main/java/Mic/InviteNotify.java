/*
 * Immutable protobuf message on the Wire runtime that carries a notification: a required 64-bit
 * uid plus three optional strings, nickName, tip and extend. Code creates it through the Builder,
 * or the nested adapter decodes it from a ProtoReader; both paths finish in Builder.build(), which
 * throws when uid is missing. The adapter writes uid first, then each non-null string, then any
 * preserved unknown fields. equals, hashCode and toString all treat uid as always present and skip
 * null strings.
 */
package Mic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InviteNotify extends Message<InviteNotify, InviteNotify.Builder> {
  /**
   * Single codec instance that the base Message uses to serialize this type; encodedSize and
   * encode in it must stay consistent with each other.
   */
  public static final ProtoAdapter<InviteNotify> ADAPTER = new ProtoAdapter_InviteNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the protobuf fields; an absent field is left null in the message and does
   * not take these.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_TIP = "";

  public static final String DEFAULT_EXTEND = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Long uid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String nickName;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String tip;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String extend;

  /**
   * Skips the Builder's uid check and attaches an empty unknown-field set.
   */
  public InviteNotify(Long uid, String nickName, String tip, String extend) {
    this(uid, nickName, tip, extend, ByteString.EMPTY);
  }

  public InviteNotify(Long uid, String nickName, String tip, String extend,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nickName = nickName;
    this.tip = tip;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nickName = nickName;
    builder.tip = tip;
    builder.extend = extend;
    // Keeps the raw unknown bytes so that a rebuilt message encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteNotify)) return false;
    InviteNotify o = (InviteNotify) other;
    // uid is compared with equals directly, while the three optional strings use Internal.equals
    // so that null matches null.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && Internal.equals(nickName, o.nickName)
        && Internal.equals(tip, o.tip)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited hashCode field; a real hash of 0 is
    // indistinguishable from "not cached" and is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
      result = result * 37 + (tip != null ? tip.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    if (nickName != null) builder.append(", nickName=").append(nickName);
    if (tip != null) builder.append(", tip=").append(tip);
    if (extend != null) builder.append(", extend=").append(extend);
    // The leading ", " of the first part is swapped for the type name. For example, uid 7 with tip
    // "hi" builds ", uid=7, tip=hi" and returns "InviteNotify{uid=7, tip=hi}". uid is always
    // appended, so the replace always has two characters to work on.
    return builder.replace(0, 2, "InviteNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteNotify, Builder> {
    public Long uid;

    public String nickName;

    public String tip;

    public String extend;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder nickName(String nickName) {
      this.nickName = nickName;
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

    @Override
    public InviteNotify build() {
      // uid is the only required field; decoding a payload without tag 1 also ends here with the
      // exception.
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new InviteNotify(uid, nickName, tip, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteNotify extends ProtoAdapter<InviteNotify> {
    ProtoAdapter_InviteNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteNotify.class);
    }

    @Override
    public int encodedSize(InviteNotify value) {
      // Mirrors encode field for field: uid always counts, each null string counts 0 bytes, and
      // the unknown-field bytes are added at their stored size.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + (value.nickName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickName) : 0)
          + (value.tip != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.tip) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteNotify value) throws IOException {
      // uid is written as an unsigned varint, so a negative Long is encoded as a value of 2^63 or
      // more and takes 10 bytes.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.nickName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickName);
      if (value.tip != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tip);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extend);
      // Preserved unknown fields go after the known ones, whatever their original position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the message end; a repeated tag replaces the earlier
      // value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tip(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is decoded by its wire type and stored, so it is not lost when the
            // message is encoded again.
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
    public InviteNotify redact(InviteNotify value) {
      Builder builder = value.newBuilder();
      // Removes only the unknown fields; uid and the three strings are kept unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
