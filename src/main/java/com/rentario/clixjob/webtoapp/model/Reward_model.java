package com.rentario.clixjob.webtoapp.model;

/**
 * Only coin can change after construction; amount and userCoins stay as the constructor set them.
 */
public class Reward_model {
    int coin;
    String amount;
    int userCoins;

    public Reward_model(int coin, String amount, int userCoins) {
        this.coin=coin;
        this.amount = amount;
        this.userCoins=userCoins;



    }

    public String getAmount() {
        return amount;
    }

    public int getUserCoins() {
        return userCoins;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
