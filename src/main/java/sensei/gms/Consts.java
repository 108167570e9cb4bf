package sensei.gms;

import sensei.util.Configuration;

/*
 Times of the group membership service, in milliseconds, read once from the configuration.
*/

class Consts
{
    //no communication during this period means the token is lost
    static final long RECOVER_TOKEN_PERIOD = Configuration.getSingleton().getGMSTokenLostTimeout();

    //a member that asks to join waits for its first view this period at most
    static final long JOIN_TIMEOUT = 2 * RECOVER_TOKEN_PERIOD;
}
