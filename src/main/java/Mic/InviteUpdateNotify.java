/*
 * Defines a notification that an invited user has been updated, as an immutable Wire protobuf
 * message with two required fields: a nested InviteUser message (tag 1) and a boolean isJoin (tag
 * 2). The nested Builder collects values and build() throws when either field is missing, naming
 * each absent one. The static ADAPTER encodes and decodes both fields, delegating the nested
 * message to InviteUser.ADAPTER, and keeps unknown tags so they are written back out.
 */
package Mic;

import Mic.Model.InviteUser;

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
 * 邀请更新通知
 */
public final class InviteUpdateNotify extends Message<InviteUpdateNotify, InviteUpdateNotify.Builder> {
  /**
   * Must stay ahead of anything that creates an instance, since the constructors pass it to the
   * Message super constructor and static fields initialise in order.
   */
  public static final ProtoAdapter<InviteUpdateNotify> ADAPTER = new ProtoAdapter_InviteUpdateNotify();

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_ISJOIN = false;

  /**
   * Required nested message; equals and hashCode delegate to InviteUser's own implementations
   * without a null check.
   */
  @WireField(
      tag = 1,
      adapter = "Mic.Model.InviteUser#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final InviteUser inviteUser;

  /**
   * Required: encoded even when false, because encode writes it unconditionally rather than
   * skipping a default.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isJoin;

  public InviteUpdateNotify(InviteUser inviteUser, Boolean isJoin) {
    this(inviteUser, isJoin, ByteString.EMPTY);
  }

  public InviteUpdateNotify(InviteUser inviteUser, Boolean isJoin, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.inviteUser = inviteUser;
    this.isJoin = isJoin;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.inviteUser = inviteUser;
    builder.isJoin = isJoin;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InviteUpdateNotify)) return false;
    InviteUpdateNotify o = (InviteUpdateNotify) other;
    return unknownFields().equals(o.unknownFields())
        && inviteUser.equals(o.inviteUser)
        && isJoin.equals(o.isJoin);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a real hash
    // of 0 is recomputed every time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + inviteUser.hashCode();
      result = result * 37 + isJoin.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", inviteUser=").append(inviteUser);
    builder.append(", isJoin=").append(isJoin);
    // Both fields are always appended, so the leading ", " is always present for replace to swap
    // for the class prefix.
    return builder.replace(0, 2, "InviteUpdateNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InviteUpdateNotify, Builder> {
    public InviteUser inviteUser;

    public Boolean isJoin;

    public Builder() {
    }

    public Builder inviteUser(InviteUser inviteUser) {
      this.inviteUser = inviteUser;
      return this;
    }

    public Builder isJoin(Boolean isJoin) {
      this.isJoin = isJoin;
      return this;
    }

    @Override
    public InviteUpdateNotify build() {
      // Both checks run before the throw, so the exception reports every missing field, e.g.
      // decoded bytes with only tag 2 fail naming inviteUser.
      if (inviteUser == null
          || isJoin == null) {
        throw Internal.missingRequiredFields(inviteUser, "inviteUser",
            isJoin, "isJoin");
      }
      return new InviteUpdateNotify(inviteUser, isJoin, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InviteUpdateNotify extends ProtoAdapter<InviteUpdateNotify> {
    ProtoAdapter_InviteUpdateNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, InviteUpdateNotify.class);
    }

    @Override
    public int encodedSize(InviteUpdateNotify value) {
      // Counts both required fields unconditionally plus the unknown-field bytes, matching exactly
      // what encode writes.
      return InviteUser.ADAPTER.encodedSizeWithTag(1, value.inviteUser)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isJoin)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InviteUpdateNotify value) throws IOException {
      // InviteUser.ADAPTER writes the nested message under tag 1 as a length-delimited field.
      InviteUser.ADAPTER.encodeWithTag(writer, 1, value.inviteUser);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isJoin);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InviteUpdateNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage goes back to endMessage after nextTag returns -1 at the end of
      // this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 replaces the earlier InviteUser instead of merging with it.
          case 1: builder.inviteUser(InviteUser.ADAPTER.decode(reader)); break;
          case 2: builder.isJoin(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire encoding and stored so
            // that a later encode writes them back.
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
    public InviteUpdateNotify redact(InviteUpdateNotify value) {
      Builder builder = value.newBuilder();
      // Redacts the nested InviteUser through its own adapter before this message's unknown fields
      // are cleared; isJoin is kept unchanged.
      builder.inviteUser = InviteUser.ADAPTER.redact(builder.inviteUser);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
