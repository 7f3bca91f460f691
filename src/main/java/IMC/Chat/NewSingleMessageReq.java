/*
 * Models a Wire protobuf request with required unsigned 64-bit userId, maxId and uniqueId, a
 * required boolean firstReq and an optional unsigned 64-bit peerId. Instances are immutable:
 * newBuilder() copies the fields into a Builder, and build() rejects any of the four required
 * values left null. The nested adapter writes tags 1 to 5 in order, omitting peerId when it is
 * null, and then writes any unknown-field bytes. Decoding fills a fresh Builder and finishes
 * through the same build() check.
 */
package IMC.Chat;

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
 * 获取新消息请求
 */
public final class NewSingleMessageReq extends Message<NewSingleMessageReq, NewSingleMessageReq.Builder> {
  public static final ProtoAdapter<NewSingleMessageReq> ADAPTER = new ProtoAdapter_NewSingleMessageReq();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults that build() does not apply: an unset firstReq fails the build instead of
   * becoming false, and an unset peerId stays null.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final Long DEFAULT_PEERID = 0L;

  public static final Long DEFAULT_MAXID = 0L;

  public static final Boolean DEFAULT_FIRSTREQ = false;

  public static final Long DEFAULT_UNIQUEID = 0L;

  /**
   * 用户标识
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userId;

  /**
   * 对端用户标识
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long peerId;

  /**
   * 消息id上限
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long maxId;

  /**
   * 是否首次获取
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean firstReq;

  /**
   * 消息标识
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uniqueId;

  /**
   * Starts with no unknown fields; neither constructor checks required values for null, which is
   * left to Builder.build().
   */
  public NewSingleMessageReq(Long userId, Long peerId, Long maxId, Boolean firstReq, Long uniqueId) {
    this(userId, peerId, maxId, firstReq, uniqueId, ByteString.EMPTY);
  }

  public NewSingleMessageReq(Long userId, Long peerId, Long maxId, Boolean firstReq, Long uniqueId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.peerId = peerId;
    this.maxId = maxId;
    this.firstReq = firstReq;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.peerId = peerId;
    builder.maxId = maxId;
    builder.firstReq = firstReq;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewSingleMessageReq)) return false;
    NewSingleMessageReq o = (NewSingleMessageReq) other;
    // peerId is the optional field, so it alone goes through the null-tolerant Internal.equals;
    // the other fields are compared with equals() and are non-null when the instance came from
    // build().
    return unknownFields().equals(o.unknownFields())
        && userId.equals(o.userId)
        && Internal.equals(peerId, o.peerId)
        && maxId.equals(o.maxId)
        && firstReq.equals(o.firstReq)
        && uniqueId.equals(o.uniqueId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + userId.hashCode();
      // A null peerId contributes 0; the cached hash uses 0 to mean not yet computed, so a true
      // hash of 0 is recomputed on each call.
      result = result * 37 + (peerId != null ? peerId.hashCode() : 0);
      result = result * 37 + maxId.hashCode();
      result = result * 37 + firstReq.hashCode();
      result = result * 37 + uniqueId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", userId=").append(userId);
    if (peerId != null) builder.append(", peerId=").append(peerId);
    builder.append(", maxId=").append(maxId);
    builder.append(", firstReq=").append(firstReq);
    builder.append(", uniqueId=").append(uniqueId);
    // Parts are appended with a leading ", " that replace(0, 2, ...) swaps for the class name;
    // userId 5, no peerId, maxId 100, firstReq true and uniqueId 1 give
    // NewSingleMessageReq{userId=5, maxId=100, firstReq=true, uniqueId=1}.
    return builder.replace(0, 2, "NewSingleMessageReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NewSingleMessageReq, Builder> {
    public Long userId;

    public Long peerId;

    public Long maxId;

    public Boolean firstReq;

    public Long uniqueId;

    /**
     * There are no list fields, so nothing needs initializing; every field starts null until it is
     * set.
     */
    public Builder() {
    }

    /**
     * 用户标识
     */
    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    /**
     * 对端用户标识
     */
    public Builder peerId(Long peerId) {
      this.peerId = peerId;
      return this;
    }

    /**
     * 消息id上限
     */
    public Builder maxId(Long maxId) {
      this.maxId = maxId;
      return this;
    }

    /**
     * 是否首次获取
     */
    public Builder firstReq(Boolean firstReq) {
      this.firstReq = firstReq;
      return this;
    }

    /**
     * 消息标识
     */
    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public NewSingleMessageReq build() {
      // Four values are required, and the exception names each one still null; for example, userId
      // and firstReq are named if only maxId and uniqueId were set.
      if (userId == null
          || maxId == null
          || firstReq == null
          || uniqueId == null) {
        throw Internal.missingRequiredFields(userId, "userId",
            maxId, "maxId",
            firstReq, "firstReq",
            uniqueId, "uniqueId");
      }
      return new NewSingleMessageReq(userId, peerId, maxId, firstReq, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NewSingleMessageReq extends ProtoAdapter<NewSingleMessageReq> {
    ProtoAdapter_NewSingleMessageReq() {
      super(FieldEncoding.LENGTH_DELIMITED, NewSingleMessageReq.class);
    }

    @Override
    public int encodedSize(NewSingleMessageReq value) {
      // Must equal what encode() writes; for example userId 5, maxId 100, firstReq true and
      // uniqueId 1, with no peerId and no unknown fields, cost 2 + 2 + 2 + 2 = 8 bytes, one tag
      // byte and one value byte each.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
          + (value.peerId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peerId) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.maxId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.firstReq)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uniqueId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewSingleMessageReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      // A null peerId writes nothing, so the encoded form cannot distinguish it from an absent
      // field.
      if (value.peerId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peerId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.maxId);
      // BOOL writes true as varint 1 and false as 0, one byte either way.
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.firstReq);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewSingleMessageReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.peerId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.maxId(ProtoAdapter.UINT64.decode(reader)); break;
          // Each case reads one value; if a tag repeats, the later value overwrites the earlier
          // one in the builder.
          case 4: builder.firstReq(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unrecognized tags are read by their wire type and kept as unknown fields, so a
            // re-encode carries them through.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of tags 1, 3, 4 or 5 never appeared.
      return builder.build();
    }

    @Override
    public NewSingleMessageReq redact(NewSingleMessageReq value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so the copy differs from the input only by losing its
      // unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
