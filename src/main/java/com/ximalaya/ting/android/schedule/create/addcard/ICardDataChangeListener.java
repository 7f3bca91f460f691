/*
 * Callback fired by a card after its user-visible data changes.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

public interface ICardDataChangeListener{
    void onCardChange(BaseItemCard itemCard);
}
