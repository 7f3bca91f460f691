/*
 * Defines an immutable protobuf message holding an optional uniqueId and a required appId and uid,
 * together with its Builder and wire adapter. The adapter's decode fills a Builder tag by tag and
 * calls build(), which refuses a missing appId or uid. equals, hashCode, toString and encode then
 * dereference those two fields without null checks. Both id fields are unsigned 64-bit varints and
 * appId is a signed 32-bit varint.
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

public final class UserStatusCallSyncReq extends Message<UserStatusCallSyncReq, UserStatusCallSyncReq.Builder> {
  public static final ProtoAdapter<UserStatusCallSyncReq> ADAPTER = new ProtoAdapter_UserStatusCallSyncReq();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values; the Builder leaves an unset uniqueId null instead of applying 0.
   */
  public static final Long DEFAULT_UNIQUEID = 0L;

  public static final Integer DEFAULT_APPID = 0;

  public static final Long DEFAULT_UID = 0L;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long uniqueId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer appId;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Long uid;

  public UserStatusCallSyncReq(Long uniqueId, Integer appId, Long uid) {
    this(uniqueId, appId, uid, ByteString.EMPTY);
  }

  /**
   * Called by build() with the collected unknown fields; direct callers must supply a non-null
   * appId and uid because later methods dereference them.
   */
  public UserStatusCallSyncReq(Long uniqueId, Integer appId, Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniqueId = uniqueId;
    this.appId = appId;
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniqueId = uniqueId;
    builder.appId = appId;
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStatusCallSyncReq)) return false;
    UserStatusCallSyncReq o = (UserStatusCallSyncReq) other;
    // uniqueId is the only field that may be null, so it alone goes through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniqueId, o.uniqueId)
        && appId.equals(o.appId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, and a value of 0 triggers recomputation. A null uniqueId adds
    // 0, so appId 3 and uid 5 give ((U*37+0)*37+3)*37+5, where U is the unknown-fields hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      result = result * 37 + appId.hashCode();
      result = result * 37 + uid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    builder.append(", appId=").append(appId);
    builder.append(", uid=").append(uid);
    // The text starts with ", " whether or not uniqueId is present, so the replace always strips a
    // separator, giving for example UserStatusCallSyncReq{appId=3, uid=5} when uniqueId is null.
    return builder.replace(0, 2, "UserStatusCallSyncReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStatusCallSyncReq, Builder> {
    public Long uniqueId;

    public Integer appId;

    public Long uid;

    public Builder() {
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder appId(Integer appId) {
      this.appId = appId;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public UserStatusCallSyncReq build() {
      // Both required fields are checked together so that the exception lists each missing one;
      // uniqueId may stay null.
      if (appId == null
          || uid == null) {
        throw Internal.missingRequiredFields(appId, "appId",
            uid, "uid");
      }
      return new UserStatusCallSyncReq(uniqueId, appId, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStatusCallSyncReq extends ProtoAdapter<UserStatusCallSyncReq> {
    ProtoAdapter_UserStatusCallSyncReq() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStatusCallSyncReq.class);
    }

    @Override
    public int encodedSize(UserStatusCallSyncReq value) {
      // UINT64 writes the Long's bits as an unsigned varint, so a negative Long counts as a value
      // above 2^63 and costs ten bytes. The sum must match exactly what encode writes.
      return (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uniqueId) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.appId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStatusCallSyncReq value) throws IOException {
      if (value.uniqueId != null) {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uniqueId);
      }
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.appId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStatusCallSyncReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Reading the unsigned varint back into a Long turns values above 2^63 - 1 negative, so
          // the same bits round-trip unchanged.
          case 1: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.appId(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are kept as unknown fields so that re-encoding preserves them.
          default: {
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
    public UserStatusCallSyncReq redact(UserStatusCallSyncReq value) {
      // There are no nested messages here, so redaction only drops the unknown fields and keeps
      // uniqueId, appId and uid unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
