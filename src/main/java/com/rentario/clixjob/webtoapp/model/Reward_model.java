package com.rentario.clixjob.webtoapp.model;

/**
 * Only coin can change after construction; amount and coi stay as the constructor set them.
 */
public class Reward_model {
    int coin;
    String amount;
    int coi;

    public Reward_model(int coin, String amount, int coi) {
        this.coin=coin;
        this.amount = amount;
        this.coi=coi;



    }

    public String getAmount() {
        return amount;
    }

    public int getCoi() {
        return coi;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
