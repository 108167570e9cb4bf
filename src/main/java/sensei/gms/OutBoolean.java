package sensei.gms;

/*
 Boolean output parameter.
*/

class OutBoolean
{
    boolean value;
}
