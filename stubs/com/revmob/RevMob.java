// Stand-in for the RevMob ad SDK, written for this project: the game only declares a field of this type.
package com.revmob;

public class RevMob {
}
