/*
 * Immutable protobuf message with four optional fields: a 64-bit uid, a 32-bit plateType, a
 * nameplate string and a 64-bit score. Instances come from the constructors or the nested Builder,
 * and the private adapter behind ADAPTER turns them into bytes and back. Decoding fills a Builder
 * tag by tag and calls build(). Encoding writes each non-null field in tag order and then the
 * stored unknown fields, so unrecognised data survives a decode/encode round trip. newBuilder
 * copies an instance back into a Builder for changed copies, and redact strips only the unknown
 * fields.
 */
package SIG.Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PlateUpdateInfo extends Message<PlateUpdateInfo, PlateUpdateInfo.Builder> {
  public static final ProtoAdapter<PlateUpdateInfo> ADAPTER = new ProtoAdapter_PlateUpdateInfo();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not substituted by the constructors, the builder or decode here; a
   * field absent from the input stays null.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_PLATETYPE = 0;

  public static final String DEFAULT_NAMEPLATE = "";

  public static final Long DEFAULT_SCORE = 0L;

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer plateType;

  /**
   * 牌子
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nameplate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long score;

  public PlateUpdateInfo(Long uid, Integer plateType, String nameplate, Long score) {
    // Passes ByteString.EMPTY so an instance built directly carries no unknown fields.
    this(uid, plateType, nameplate, score, ByteString.EMPTY);
  }

  public PlateUpdateInfo(Long uid, Integer plateType, String nameplate, Long score,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.plateType = plateType;
    this.nameplate = nameplate;
    this.score = score;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.plateType = plateType;
    builder.nameplate = nameplate;
    builder.score = score;
    // Unknown fields are copied too, so a copy rebuilt with build() still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlateUpdateInfo)) return false;
    PlateUpdateInfo o = (PlateUpdateInfo) other;
    // Unknown fields count toward equality, so two messages with the same four fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(plateType, o.plateType)
        && Internal.equals(nameplate, o.nameplate)
        && Internal.equals(score, o.score);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that comes out as exactly 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the field's hash, or 0 for null.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (plateType != null ? plateType.hashCode() : 0);
      result = result * 37 + (nameplate != null ? nameplate.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (plateType != null) builder.append(", plateType=").append(plateType);
    if (nameplate != null) builder.append(", nameplate=").append(nameplate);
    if (score != null) builder.append(", score=").append(score);
    // Every part starts with ", " and replace(0, 2, ...) swaps the first one for the prefix. For
    // example, uid=7 alone prints "PlateUpdateInfo{uid=7}", and with every field null the empty
    // builder yields "PlateUpdateInfo{}".
    return builder.replace(0, 2, "PlateUpdateInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlateUpdateInfo, Builder> {
    public Long uid;

    public Integer plateType;

    public String nameplate;

    public Long score;

    public Builder() {
    }

    /**
     * 用户id
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder plateType(Integer plateType) {
      this.plateType = plateType;
      return this;
    }

    /**
     * 牌子
     */
    public Builder nameplate(String nameplate) {
      this.nameplate = nameplate;
      return this;
    }

    public Builder score(Long score) {
      this.score = score;
      return this;
    }

    @Override
    public PlateUpdateInfo build() {
      return new PlateUpdateInfo(uid, plateType, nameplate, score, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlateUpdateInfo extends ProtoAdapter<PlateUpdateInfo> {
    ProtoAdapter_PlateUpdateInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PlateUpdateInfo.class);
    }

    @Override
    public int encodedSize(PlateUpdateInfo value) {
      // Must agree with encode field for field. Each tag fits in a one-byte key, so uid=5 adds 2
      // bytes and nameplate "ab" adds 4 bytes (key, length and two bytes).
      return (value.uid != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.uid) : 0)
          + (value.plateType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.plateType) : 0)
          + (value.nameplate != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.nameplate) : 0)
          + (value.score != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.score) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlateUpdateInfo value) throws IOException {
      if (value.uid != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.uid);
      if (value.plateType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.plateType);
      if (value.nameplate != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nameplate);
      if (value.score != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.score);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlateUpdateInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag repeated in the input overwrites the
      // earlier value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.plateType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.nameplate(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.score(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire encoding and kept so
            // encode can write them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage; the token pairs the two calls.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PlateUpdateInfo redact(PlateUpdateInfo value) {
      // Keeps all four known fields, since none is marked for redaction, and drops only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
