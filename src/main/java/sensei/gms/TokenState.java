package sensei.gms;

import sensei.middleware.gms.Token;
import sensei.util.Debug;

/*
Efficiency notes:
 - if message confirmations piggyback token, method isTokenOwnedOrBeingSent
  is called only (and any other) when the member has sent a message, so it is
  not a bad method.
   * If the member is a generator, the method is called by the GenerateToken
     Manager after creating MessageId's locally. This time it is (again) the
     token creator
*/

/*
Handles the multicast token: verifies if it is pressent in this member and
provide access to it for this member.
*/

class TokenState
{
    ViewHandler channelsManager;
    Token token;           //if not null then already received
    Token lastGeneratedToken; //needed for token creators
    /**
     * Holds one of OWNED, BEING_SENT or NOT_OWNED. It starts as NOT_OWNED even when an initial
     * token is given.
     */
    int tokenStatus;

    //this part of the state is very small in memory

    static final int OWNED = 0;         //owner and not being sent
    static final int BEING_SENT = 1;  //owner but being sent
    static final int NOT_OWNED = 2;

    public TokenState( int thisMemberId,
		       ViewHandler channelsManager,
		       Token initialToken )
    {
	Trace.code("TokenState.java -> TokenState ( int thisMemberId , ViewHandler channelsManager , Token initialToken )");
	token = null;
	lastGeneratedToken = null;
	Debug.assert_( channelsManager != null, "GMS", "TokenState:constructor" );
	this.channelsManager = channelsManager;
	// Generated ids for this member start after 0. With creator 3, successive generateNewToken
	// calls give (3,1), (3,2), and so on.
	lastGeneratedToken = new Token(thisMemberId, 0);
	// With no initial token, the current token is this member's id-0 token.
	if (initialToken == null)
	    token = lastGeneratedToken;
	else
	    token = initialToken;
	tokenStatus = NOT_OWNED;
    }

    public synchronized Token getToken()
    {
	Trace.code("TokenState.java -> synchronized Token getToken ( )");
	return token;
    }

    public synchronized void changeToken( Token newToken )
    {
	Trace.code("TokenState.java -> synchronized void changeToken ( Token newToken )");
	//it occurs also for recovery tokens the creator does not possess
	token = newToken;
    }

    public synchronized void tokenReceived()
    {
	Trace.code("TokenState.java -> synchronized void tokenReceived ( )");
	//it can not be owned
	Debug.assert_( tokenStatus != OWNED, "GMS",
		       "TokenState:tokenOwned" );
	// Reached from NOT_OWNED or BEING_SENT. A member already holding the token must not receive it
	// again.
	tokenStatus = OWNED;
    }

    public boolean sendToken()
    {
	Trace.code("TokenState.java -> boolean sendToken ( )");
	Debug.assert_( channelsManager != null, "GMS",
		       "TokenState:tokenBeingSent:1" );

	// The status is marked under the lock, but the network send runs unlocked, so other threads
	// see BEING_SENT meanwhile.
	synchronized (this)
	{
	    Debug.assert_( tokenStatus == OWNED, "GMS",
			   "TokenState:tokenBeingSent:2" );
	    tokenStatus = BEING_SENT;
	}

	boolean sent = channelsManager.sendToken(token);

	synchronized (this)
	{
	    if (sent)
	    {
		//deleteToken could have been called and mark the state as
		//NOT_OWNED: in this case do not change the state
		if (tokenStatus == BEING_SENT)
		    tokenStatus = NOT_OWNED;
	    } else
	    {
		//channelsManager is invalidated because a failure detection
		//notification (and not changeChannelsManager) where the
	        //destination  was marked as FAILED: the calling thread helps
	        //in this case
		Debug.assert_( tokenStatus == BEING_SENT, "GMS",
			       "TokenState:tokenBeingSent:3" );

		tokenStatus = OWNED; //the caller can send it again
	    }
	}

	return sent;
    }

    public boolean isTokenOwnedOrBeingSent()
    {
	Trace.code("TokenState.java -> boolean isTokenOwnedOrBeingSent ( )");
	//do not wait to send to preserve the send/receive ordering
	return (tokenStatus != NOT_OWNED);
    }

    public boolean isTokenOwned()
    {
	Trace.code("TokenState.java -> boolean isTokenOwned ( )");
	return (tokenStatus == OWNED);
    }

    //verify the two tokens are the same which usually happens when owning it
    //convenient in order no !token_owned and isSameToken(given token) .
    //This assume there are no corrupted bit messages
    public boolean isSameToken(Token right)
    {
	Trace.code("TokenState.java -> boolean isSameToken ( Token right )");
	// Tokens are equal when id and creator match. The object identity is not compared.
	return ( token.id == right.id &&
		 token.creator == right.creator );
    }

    public Token generateNewToken()
    {
	Trace.code("TokenState.java -> Token generateNewToken ( )");
	// This only advances the generator. The held token changes only through changeToken.
	lastGeneratedToken = new Token( lastGeneratedToken.creator,
					lastGeneratedToken.id + 1 );
	return lastGeneratedToken;
    }

    public void freeResources()
    {
	Trace.code("TokenState.java -> void freeResources ( )");
	// After this, sendToken fails its first assertion.
	channelsManager = null;
    }
}

/*
Efficiency notes II:
  - get(go up) must be the faster operation, since it the more frequently
     operation. (get() + send() is in the critical path of request dispatcher)
 - sent must do the least as possible operations
 - at a high frequency access, the only cost is due to contention
   (there is no context switch)
*/
