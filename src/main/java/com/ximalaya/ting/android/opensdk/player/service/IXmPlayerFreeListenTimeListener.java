/*
 * Defines a Binder callback for free-listen time events: a time change with a free-listen flag,
 * time running out, and expiry of all-day free listening. Stub is the receiving side: it decodes
 * each incoming transaction and calls the matching method. Proxy is the sending side: it packs the
 * arguments into a Parcel and transacts over the remote IBinder. asInterface chooses between the
 * two. A static default implementation, set through Stub, is used by Proxy when a transaction is
 * not handled. Default is a do-nothing implementation.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXmPlayerFreeListenTimeListener extends IInterface{
   void onListenTimeChange(int time, boolean isFreeListen) throws RemoteException;

   void onListenTimeEmpty() throws RemoteException;

   void onAllDayFreeListenExpire() throws RemoteException;

   abstract class Stub extends Binder implements IXmPlayerFreeListenTimeListener {
      /**
       * The descriptor literal repeated below must stay identical on both sides, since
       * enforceInterface checks the token that Proxy writes.
       */
      private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener";
      /**
       * Transaction codes 1 to 3; onTransact and Proxy use the same numbers as literals, so
       * renumbering must change the constants, the switch cases and the transact calls together.
       */
      static final int TRANSACTION_onListenTimeChange = 1;
      static final int TRANSACTION_onListenTimeEmpty = 2;
      static final int TRANSACTION_onAllDayFreeListenExpire = 3;

      public Stub() {
         // Registering this object as the local interface lets queryLocalInterface return it
         // directly to callers in the same process.
         this.attachInterface(this, "com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
      }

      public static IXmPlayerFreeListenTimeListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
            // In-process callers get the Stub itself; otherwise the binder is wrapped in a new
            // Proxy on each asInterface call.
            return (IXmPlayerFreeListenTimeListener)(iin != null && iin instanceof IXmPlayerFreeListenTimeListener ? (IXmPlayerFreeListenTimeListener)iin : new Proxy(obj));
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
            case 1:
               data.enforceInterface("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               // The boolean arrives as an int; any non-zero value reads as true, matching the 1
               // or 0 written by Proxy.
               this.onListenTimeChange(data.readInt(), 0 != data.readInt());
               reply.writeNoException();
               return true;
            case 2:
               data.enforceInterface("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               this.onListenTimeEmpty();
               reply.writeNoException();
               return true;
            case 3:
               data.enforceInterface("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               this.onAllDayFreeListenExpire();
               reply.writeNoException();
               return true;
            // This code is answered with the descriptor string alone, without dispatching to a
            // method or writing an exception header.
            case 1598968902:
               reply.writeString("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               return true;
            default:
               // Unknown codes fall back to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Any call throws while a default is already stored, even with a null argument; a null
       * argument on the first call stores nothing and returns false.
       */
      public static boolean setDefaultImpl(IXmPlayerFreeListenTimeListener impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         }
         return false;
      }

      public static IXmPlayerFreeListenTimeListener getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      private static class Proxy implements IXmPlayerFreeListenTimeListener {
         private IBinder mRemote;
         /**
          * Static, so one fallback is shared by every Proxy instance.
          */
         public static IXmPlayerFreeListenTimeListener sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener";
         }

         public void onListenTimeChange(int time, boolean isFreeListen) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               _data.writeInt(time);
               _data.writeInt(isFreeListen ? 1 : 0);
               // Flags 0 makes this a two-way call that blocks until the remote side replies.
               boolean _status = this.mRemote.transact(1, _data, _reply, 0);
               // If the transaction succeeded, or it failed with no default set, any exception
               // recorded by the remote side is rethrown from the reply. Only a failed transaction
               // with a default set is redirected to the default implementation.
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onListenTimeChange(time, isFreeListen);
            } finally {
               // The finally block recycles both parcels on every path, including a thrown
               // RemoteException.
               _reply.recycle();
               _data.recycle();
            }

         }

         public void onListenTimeEmpty() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               boolean _status = this.mRemote.transact(2, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onListenTimeEmpty();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public void onAllDayFreeListenExpire() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener");
               boolean _status = this.mRemote.transact(3, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onAllDayFreeListenExpire();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   /**
    * Empty implementation of all three callbacks; asBinder returns null, so no Binder stands
    * behind it.
    */
   class Default implements IXmPlayerFreeListenTimeListener{
      @Override
      public void onListenTimeChange(int time, boolean isFreeListen) throws RemoteException {

      }

      @Override
      public void onListenTimeEmpty() throws RemoteException {

      }

      @Override
      public void onAllDayFreeListenExpire() throws RemoteException {

      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}
