package com.dorletor.game;

import android.os.Bundle;

import com.dorletor.agent.GameAgent;

import cymezo.dorletor.agent.CymeZo;
import cymezo.dorletor.agent.activity.ExtensionActivity;

/**
 * Stand-in for the game (a game engine's host activity, not rebuilt here), named by the manifest's
 * KENG_ACTIVITY: at start it does what a game does with the agent.
 */
public class GameActivity extends ExtensionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CymeZo.init(this);
		GameAgent.init(this, this);
	}
}
