/*
 * Carries a UserInfo, an int32 markType, a string and a uint64 timestamp as an immutable protobuf
 * message with four required fields. Instances come from the Builder, whose build() rejects any
 * null field, or from the private adapter, which decodes tag by tag into a Builder. The adapter
 * writes fields in tag order and keeps unrecognised tags as unknown fields so they are re-emitted
 * on encode. Redaction passes the nested UserInfo to that type's adapter and discards unknown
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

public final class MarkMsg extends Message<MarkMsg, MarkMsg.Builder> {
  /**
   * Single codec instance passed to the superclass; encoding, decoding, sizing and redaction all
   * route through it.
   */
  public static final ProtoAdapter<MarkMsg> ADAPTER = new ProtoAdapter_MarkMsg();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by Builder.build(), which throws on a null field rather than
   * using them.
   */
  public static final Integer DEFAULT_MARKTYPE = 0;

  public static final String DEFAULT_MARKCONTENT = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  /**
   * UserInfo sits at tag 1 here, unlike ChatMsg where it is tag 2, because each message numbers
   * its fields independently; decode's case labels must match these tags.
   */
  @WireField(
      tag = 1,
      adapter = "SIG.Mic.Model.UserInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final UserInfo userInfo;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer markType;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String markContent;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  public MarkMsg(UserInfo userInfo, Integer markType, String markContent, Long timestamp) {
    this(userInfo, markType, markContent, timestamp, ByteString.EMPTY);
  }

  /**
   * No null checks happen here; code that needs the required-field guarantee should go through the
   * Builder.
   */
  public MarkMsg(UserInfo userInfo, Integer markType, String markContent, Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userInfo = userInfo;
    this.markType = markType;
    this.markContent = markContent;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userInfo = userInfo;
    builder.markType = markType;
    builder.markContent = markContent;
    builder.timestamp = timestamp;
    // Carrying unknown fields into the builder lets an edit-and-rebuild keep tags this class
    // cannot interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MarkMsg)) return false;
    MarkMsg o = (MarkMsg) other;
    // Unrecognised tags count toward equality alongside the four known fields.
    return unknownFields().equals(o.unknownFields())
        && userInfo.equals(o.userInfo)
        && markType.equals(o.markType)
        && markContent.equals(o.markContent)
        && timestamp.equals(o.timestamp);
  }

  @Override
  public int hashCode() {
    // Zero marks an uncomputed hash in the inherited cache field, so a true hash of 0 is
    // recomputed on each call. The fold starts at the unknown fields' hash and applies result * 37
    // plus the field's hash for each field in declaration order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + userInfo.hashCode();
      result = result * 37 + markType.hashCode();
      result = result * 37 + markContent.hashCode();
      result = result * 37 + timestamp.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each entry carries a leading comma and space; replacing the first two characters yields, for
    // example, MarkMsg{userInfo=..., markType=2, markContent=x, timestamp=...}.
    builder.append(", userInfo=").append(userInfo);
    builder.append(", markType=").append(markType);
    builder.append(", markContent=").append(markContent);
    builder.append(", timestamp=").append(timestamp);
    return builder.replace(0, 2, "MarkMsg{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MarkMsg, Builder> {
    public UserInfo userInfo;

    public Integer markType;

    public String markContent;

    public Long timestamp;

    public Builder() {
    }

    public Builder userInfo(UserInfo userInfo) {
      this.userInfo = userInfo;
      return this;
    }

    public Builder markType(Integer markType) {
      this.markType = markType;
      return this;
    }

    public Builder markContent(String markContent) {
      this.markContent = markContent;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public MarkMsg build() {
      // build() fails and lists every null field; decode relies on this to reject input that lacks
      // any of tags 1 to 4.
      if (userInfo == null
          || markType == null
          || markContent == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(userInfo, "userInfo",
            markType, "markType",
            markContent, "markContent",
            timestamp, "timestamp");
      }
      return new MarkMsg(userInfo, markType, markContent, timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkMsg extends ProtoAdapter<MarkMsg> {
    ProtoAdapter_MarkMsg() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkMsg.class);
    }

    @Override
    public int encodedSize(MarkMsg value) {
      // Mirrors encode field for field. The total, including raw unknown-field bytes, becomes the
      // length prefix when this message is nested.
      return UserInfo.ADAPTER.encodedSizeWithTag(1, value.userInfo)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.markType)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.markContent)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkMsg value) throws IOException {
      UserInfo.ADAPTER.encodeWithTag(writer, 1, value.userInfo);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.markType);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.markContent);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      // Unknown fields are written last, byte for byte as they were captured.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage, and nextTag yields -1 once
      // this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Repeated tags overwrite, so the last occurrence of a field in the input wins.
          case 1: builder.userInfo(UserInfo.ADAPTER.decode(reader)); break;
          case 2: builder.markType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.markContent(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // Unmatched tags are decoded by their wire encoding alone and kept on the builder for
          // re-encoding.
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
    public MarkMsg redact(MarkMsg value) {
      // Only the nested UserInfo is redacted, through its own adapter; unknown fields are cleared
      // and the other three fields stay as they were.
      Builder builder = value.newBuilder();
      builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
