/*
 * Carries the details read from a bank card (card number, bank name, card name, card type, valid
 * date and a bank bitmap) so they can pass between Android components as a Parcelable. An instance
 * is filled through its setters after the no-argument constructor. writeToParcel flattens the
 * fields in one fixed order. CREATOR rebuilds the object through the protected Parcel constructor,
 * which reads them back in that same order.
 */
package com.jalvirex.mobile.account.idscaner.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BankCardInfo implements Parcelable {

    public Bitmap getBankImage() {
        return bankImage;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setBankImage( Bitmap bankImage ) {
        this.bankImage = bankImage;
    }

    public void setBankName( String bankName ) {
        this.bankName = bankName;
    }

    public void setCardName( String cardName ) {
        this.cardName = cardName;
    }

    public void setCardNumber( String cardNumber ) {
        this.cardNumber = cardNumber;
    }

    public void setCardType( String cardType ) {
        this.cardType = cardType;
    }

    public void setValidDate( String validDate ) {
        this.validDate = validDate;
    }

    private String cardNumber;
    private String bankName;
    private String cardName;
    private String cardType;
    private String validDate;
    private Bitmap bankImage;

    public BankCardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i ) {
        // The string write order here must match the read order in the Parcel constructor exactly;
        // moving or adding a field on only one side shifts every later value into the wrong field.
        parcel.writeString( this.cardNumber );
        parcel.writeString( this.bankName );
        parcel.writeString( this.cardName );
        parcel.writeString( this.cardType );
        parcel.writeString( this.validDate );
        // The bitmap goes last, with the caller's flags passed through; writeParcelable also
        // accepts a null bitmap.
        parcel.writeParcelable( this.bankImage, i );
    }

    /**
     * Android looks up this static field by name to unmarshal the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<BankCardInfo> CREATOR = new Creator<BankCardInfo>() {
        @Override
        public BankCardInfo createFromParcel( Parcel in ) {
            return new BankCardInfo( in );
        }

        @Override
        public BankCardInfo[] newArray( int size ) {
            return new BankCardInfo[size];
        }
    };

    /**
     * Reads the five strings and then the bitmap in the order writeToParcel wrote them; the bitmap
     * is loaded with Bitmap's class loader.
     */
    protected BankCardInfo( Parcel in ) {
        this.cardNumber = in.readString();
        this.bankName = in.readString();
        this.cardName = in.readString();
        this.cardType = in.readString();
        this.validDate = in.readString();
        this.bankImage = in.readParcelable( Bitmap.class.getClassLoader() );
    }
}
