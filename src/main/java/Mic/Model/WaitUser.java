/*
 * Holds an immutable protobuf message describing one waiting user: numeric uid, nickname, mic
 * number, mic type and a free-form extend string. Builder gathers values and build() produces the
 * frozen WaitUser, while newBuilder() copies an instance back for modification. ADAPTER's encode
 * writes the non-null fields under tags 1 to 5, using unsigned varints for uid, signed 32-bit
 * varints for the mic numbers and length-prefixed text for the strings. Its decode rebuilds a
 * WaitUser through the Builder and keeps any tag it does not know as raw unknown fields.
 */
package Mic.Model;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WaitUser extends Message<WaitUser, WaitUser.Builder> {
  public static final ProtoAdapter<WaitUser> ADAPTER = new ProtoAdapter_WaitUser();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  public static final Integer DEFAULT_MICNO = 0;

  public static final Integer DEFAULT_MICTYPE = 0;

  public static final String DEFAULT_EXTEND = "";

  /**
   * Declared UINT64, so the Long is treated as unsigned on the wire: a negative Java value encodes
   * as a full 10-byte varint and decodes back to the same negative Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * Declared INT32, whose negative values are sign-extended to a 10-byte varint on the wire;
   * non-negative mic numbers below 128 take a single byte.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micNo;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer micType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extend;

  /**
   * Starts with no unknown fields; decode uses the longer constructor, via build(), to attach the
   * ones it collected.
   */
  public WaitUser(Long uid, String nickname, Integer micNo, Integer micType, String extend) {
    this(uid, nickname, micNo, micType, extend, ByteString.EMPTY);
  }

  public WaitUser(Long uid, String nickname, Integer micNo, Integer micType, String extend, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nickname = nickname;
    this.micNo = micNo;
    this.micType = micType;
    this.extend = extend;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nickname = nickname;
    builder.micNo = micNo;
    builder.micType = micType;
    builder.extend = extend;
    // Copying unknown fields keeps tags this class does not model when an instance is modified and
    // re-encoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WaitUser)) return false;
    WaitUser o = (WaitUser) other;
    // Comparison covers unknown fields as well, so messages that differ only in preserved extra
    // tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(micNo, o.micNo)
        && Internal.equals(micType, o.micType)
        && Internal.equals(extend, o.extend);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in Message's field; 0 counts as not yet computed, and the cache is
    // filled after the first calculation.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field's hash (0 for null), so the same
      // values in different fields give different results.
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (micNo != null ? micNo.hashCode() : 0);
      result = result * 37 + (micType != null ? micType.hashCode() : 0);
      result = result * 37 + (extend != null ? extend.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (micNo != null) builder.append(", micNo=").append(micNo);
    if (micType != null) builder.append(", micType=").append(micType);
    if (extend != null) builder.append(", extend=").append(extend);
    // Drops the leading ", " of the first present field and wraps the rest: uid 7 with micNo 2
    // becomes WaitUser{uid=7, micNo=2}, and all-null fields give WaitUser{}.
    return builder.replace(0, 2, "WaitUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WaitUser, Builder> {
    public Long uid;

    public String nickname;

    public Integer micNo;

    public Integer micType;

    public String extend;

    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder micNo(Integer micNo) {
      this.micNo = micNo;
      return this;
    }

    public Builder micType(Integer micType) {
      this.micType = micType;
      return this;
    }

    public Builder extend(String extend) {
      this.extend = extend;
      return this;
    }

    @Override
    public WaitUser build() {
      // buildUnknownFields gathers the extra tags added by decode or newBuilder into the bytes the
      // message keeps.
      return new WaitUser(uid, nickname, micNo, micType, extend, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WaitUser extends ProtoAdapter<WaitUser> {
    ProtoAdapter_WaitUser() {
      super(FieldEncoding.LENGTH_DELIMITED, WaitUser.class);
    }

    @Override
    public int encodedSize(WaitUser value) {
      // Each present field adds a key byte plus its value. For example, uid 300 needs a 2-byte
      // varint, so 3 bytes in all, and micType -1 needs 1 + 10 = 11 bytes because INT32
      // sign-extends negatives.
      return (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) : 0)
          + (value.nickname != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) : 0)
          + (value.micNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.micNo) : 0)
          + (value.micType != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.micType) : 0)
          + (value.extend != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.extend) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaitUser value) throws IOException {
      if (value.uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.nickname != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      if (value.micNo != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.micNo);
      if (value.micType != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.micType);
      if (value.extend != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.extend);
      // Unknown bytes go last, after the known tags, mirroring how encodedSize adds their length
      // last.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaitUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag reports -1 at the message end. A repeated tag replaces the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.micNo(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.micType(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.extend(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // For a tag outside 1 to 5, the wire type is read first, then the value is consumed as
            // raw data and stored for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage; the token ties the two calls together.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WaitUser redact(WaitUser value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; uid, nickname, micNo, micType and extend survive
      // redaction unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
