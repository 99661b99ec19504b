/*
 * Builds the game's main menu: each button sets shared state on the application object and then
 * opens another screen, and the icons open web pages or a menu of other apps. Single-player start
 * adds four computer players cloned from the first player, and every return with request code 1
 * trims the list back to that first player. Most returning screens end in RefreshButtons, which
 * enables multiplayer or ranking from the application's current state. On creation, if the
 * installed version name differs from the stored one and the device is online, a dialog offers to
 * open the blog.
 */
package com.misafen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.library.generic.GenericConstants;
import com.library.generic.GenericUtils;
import com.misafen.lite.R;

import java.util.Random;

public class MainMenuActivity extends BasicActivity {

	/**
	 * Makes sure the screen size is recorded only once, on the first time the window gains focus;
	 * later focus changes leave Constants untouched.
	 */
	private boolean onlyOneTime = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	if (hasFocus && !onlyOneTime)
    	{
	    	onlyOneTime = true;
	    	// Read here rather than in onCreate, once the window is focused, and kept in the
	    	// static Constants fields for other screens to use.
	    	Constants.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    	Constants.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before the base class's onCreate runs, and every findViewById
        // below relies on it.
        setContentView(R.layout.mainmenuactivity);

        super.onCreate(savedInstanceState);

        Button buttonStart = (Button)findViewById(R.id.buttonStart);
        buttonStart.setTypeface(Constants.typeface);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	// Player 0 is the local player; it takes the second colour value, and the four
            	// computer players take values 2 to 5, so the colour enum needs at least six
            	// constants.
            	misaFenApplication.gameMode = gameModeTypes.singleplayer;
            	Player player = misaFenApplication.players.get(0);
            	player.score = misaFenApplication.playerScore;
            	player.crazyObjectColorType = crazyObjectColorTypes.values()[1];

            	final Random rand = new Random();
            	Player cpuPlayer;

            	for (int i = 0; i < 4; i++) {
                	// Each computer player starts as a clone of player 0 and so carries the score
                	// just copied from playerScore, then gets its own name, colour and random
                	// looks.
                	cpuPlayer = player.clone();
                	cpuPlayer.name = getApplicationContext().getString(R.string.res_machine) + " " + (i + 1);
                	cpuPlayer.crazyObjectColorType = crazyObjectColorTypes.values()[i + 2];
                	cpuPlayer.eyesColor = eyesColorTypes.values()[rand.nextInt(eyesColorTypes.values().length)];
                	cpuPlayer.hairColor = hairColorTypes.values()[rand.nextInt(hairColorTypes.values().length)];
                	// Skips the first hair type: nextInt(length - 1) + 1 ranges over 1..length-1,
                	// for example 5 types give nextInt(4) + 1, which is 1 to 4.
                	cpuPlayer.hairType = hairTypes.values()[(rand.nextInt(hairTypes.values().length - 1) + 1)];
                	cpuPlayer.skinColor = skinColorTypes.values()[rand.nextInt(skinColorTypes.values().length)];
                	cpuPlayer.extra1 = extra1Types.none;
                	cpuPlayer.extra2 = extra2Types.none;
                	cpuPlayer.extra3 = extra3Types.none;
                	// After the loop the list holds five players; onActivityResult with request
                	// code 1 removes the four added here.
                	misaFenApplication.players.add(cpuPlayer);
				}

            	// With a saved level above 1 the user chooses between resuming with the kept
            	// scores and restarting from level 1. At level 1 or below the game starts at once
            	// with player 0's score reset.
            	if (misaFenApplication.level > 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
                    builder.setMessage(String.format(getString(R.string.res_continuecurrentlevel), misaFenApplication.level));
                    // Not cancelable, so the dialog can only close through one of its two buttons,
                    // and both start the game.
                    builder.setCancelable(false);

                    // 2 botones, SI y NO
                    builder.setPositiveButton(R.string.res_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
        				    Intent intent = new Intent(MainMenuActivity.this, GameActivity.class);
        				    startActivityForResult(intent, 1);
                         }
                    });

                    builder.setNegativeButton(R.string.res_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	// Restarting resets the level to 1 and sets every player's score to
                        	// zero. The loop covers player 0 as well, since the list includes it.
                        	misaFenApplication.level = 1;
                        	Player player = misaFenApplication.players.get(0);
                        	player.score = 0;
                        	for (Player cpuPlayer : misaFenApplication.players) {
                        		cpuPlayer.score = 0;
							}

        				    Intent intent = new Intent(MainMenuActivity.this, GameActivity.class);
        				    startActivityForResult(intent, 1);
                        }
                    });
                    builder.show();
            	}
            	else
            	{
            		player.score = 0;
				    Intent intent = new Intent(MainMenuActivity.this, GameActivity.class);
				    startActivityForResult(intent, 1);
            	}
            }
        });

        Button buttonMultiPlayer = (Button)findViewById(R.id.buttonMultiPlayer);
    	buttonMultiPlayer.setTypeface(Constants.typeface);
        buttonMultiPlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	// The local player's colour is replaced by whatever Utils.GetPlayerColor returns
            	// for the current one before the player list opens. Request code 1 sends the
            	// return through the same cleanup as single player.
            	misaFenApplication.gameMode = gameModeTypes.multiplayer;
            	Player player = misaFenApplication.players.get(0);
            	player.crazyObjectColorType = Utils.GetPlayerColor(player.crazyObjectColorType);

			    Intent intent = new Intent(MainMenuActivity.this, PlayerListActivity.class);
			    startActivityForResult(intent, 1);
            }
        });
        // On API levels below 14 the multiplayer button and the separator above it are removed
        // from the layout rather than only disabled.
        if (Build.VERSION.SDK_INT < 14) {
        	buttonMultiPlayer.setVisibility(View.GONE);
        	View viewSeparator = findViewById(R.id.viewSeparator);
        	viewSeparator.setVisibility(View.GONE);
        }

        Button buttonProfile = (Button)findViewById(R.id.buttonProfile);
    	buttonProfile.setTypeface(Constants.typeface);
        buttonProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
			    Intent intent = new Intent(MainMenuActivity.this, ModifyPlayerActivity.class);
			    // Request code 0 falls to the default branch of onActivityResult, which only
			    // refreshes the buttons.
			    startActivityForResult(intent, 0);
            }
        });

        Button buttonOptions = (Button)findViewById(R.id.buttonOptions);
    	buttonOptions.setTypeface(Constants.typeface);
        buttonOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
			    Intent intent = new Intent(MainMenuActivity.this, ConfigActivity.class);
			    // Request code 3 is handled separately in onActivityResult, but the handling is
			    // the same as the default branch: a refresh of the buttons.
			    startActivityForResult(intent, 3);
            }
        });

        Button buttonRanking = (Button)findViewById(R.id.buttonRanking);
    	buttonRanking.setTypeface(Constants.typeface);
        buttonRanking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
			    Intent intent = new Intent(MainMenuActivity.this, RankingListActivity.class);
			    startActivityForResult(intent, 0);
            }
        });

        Button buttonAbout = (Button)findViewById(R.id.buttonAbout);
    	buttonAbout.setTypeface(Constants.typeface);
        buttonAbout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
			    Intent intent = new Intent(MainMenuActivity.this, AboutActivity.class);
			    startActivityForResult(intent, 0);
            }
        });

        Button buttonExit = (Button)findViewById(R.id.buttonExit);
    	buttonExit.setTypeface(Constants.typeface);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	exitQuestion();
            }
        });

        ImageView imageViewSmartEasyApp = (ImageView)findViewById(R.id.imageViewSmartEasyApp);
        // The drawable is decoded using the view's declared layout width and height, and the same
        // pattern repeats for each icon below.
        imageViewSmartEasyApp.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.smarteasyapp, imageViewSmartEasyApp.getLayoutParams().width, imageViewSmartEasyApp.getLayoutParams().height));
        imageViewSmartEasyApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The view is registered only while the menu opens, so a tap shows the context
            	// menu and a long press does not.
            	registerForContextMenu(v);
            	openContextMenu(v);
            	unregisterForContextMenu(v);
			}
		});

        ImageView imageViewBlog = (ImageView)findViewById(R.id.imageViewBlog);
        imageViewBlog.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.blogger, imageViewBlog.getLayoutParams().width, imageViewBlog.getLayoutParams().height));
    	imageViewBlog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Exceptions are caught and printed, such as ActivityNotFoundException when no app
            	// can open the URI, so a failed launch leaves the menu running.
            	try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Constants.BLOG_URI));
					startActivityForResult(intent, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
        });

        ImageView imageViewFacebook = (ImageView)findViewById(R.id.imageViewFacebook);
        imageViewFacebook.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.facebook, imageViewFacebook.getLayoutParams().width, imageViewFacebook.getLayoutParams().height));
        imageViewFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.facebook.com/ExamplePage/"));
					startActivityForResult(intent, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
        });

        ImageView imageViewTwitter = (ImageView)findViewById(R.id.imageViewTwitter);
        imageViewTwitter.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.twitter, imageViewTwitter.getLayoutParams().width, imageViewTwitter.getLayoutParams().height));
        imageViewTwitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://twitter.com/#!/Example_Account/"));
					startActivityForResult(intent, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
        });

        ImageView imageViewPinterest = (ImageView)findViewById(R.id.imageViewPinterest);
        imageViewPinterest.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.pinterest, imageViewPinterest.getLayoutParams().width, imageViewPinterest.getLayoutParams().height));
        imageViewPinterest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://pinterest.com/exampleuser/example-board/"));
					startActivityForResult(intent, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
        });

        ImageView imageViewGooglePlus = (ImageView)findViewById(R.id.imageViewGooglePlus);
        imageViewGooglePlus.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.googleplus, imageViewGooglePlus.getLayoutParams().width, imageViewGooglePlus.getLayoutParams().height));
        imageViewGooglePlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Constants.GOOGLEPLUS_URI));
					startActivityForResult(intent, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
        });

        ImageView imageViewYoutube = (ImageView)findViewById(R.id.imageViewYoutube);
        imageViewYoutube.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.youtube, imageViewYoutube.getLayoutParams().width, imageViewYoutube.getLayoutParams().height));
        imageViewYoutube.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.youtube.com/playlist?list=EXAMPLEPLAYLIST/"));
					startActivityForResult(intent, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }
        });

        // Sets the starting enabled state of multiplayer and ranking. Every return from a child
        // screen calls it again.
        RefreshButtons();


    	// Stays empty if the package lookup fails, and any non-empty stored version then differs
    	// from it.
    	String version = "";
    	try {
    		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		version = pInfo.versionName;

    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, 0);
    	String lastVersionRun = settings.getString("version", "");
    	// Both conditions must hold: with no network the dialog is skipped, and so is the save
    	// call at the end of this block.
    	if (!lastVersionRun.equals(version)
    		&& GenericUtils.isOnline(MainMenuActivity.this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage(String.format(getString(R.string.res_whatsnews), version));
            builder.setCancelable(false);

            // 2 botones, SI y NO
            builder.setPositiveButton(R.string.res_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(Constants.BLOG_URI));
						startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
                 }
            });
            builder.setNegativeButton(R.string.res_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            // show() does not block, so the save below runs right away, whichever button is later
            // pressed.
            builder.show();

        	// Guardar las preferencias a disco
            misaFenApplication.persistPreferences(false, true);
    	}

    }

    /**
     * Enables multiplayer only when the configured chordInterface value appears among the
     * interface types chordManager reports. Ranking is enabled only when at least one ranking
     * entry exists.
     */
    private void RefreshButtons() {

    	Button btn = (Button)this.findViewById(R.id.buttonMultiPlayer);
    	// Disabled first so that an empty list of interface types, or no match, leaves the button
    	// off.
    	btn.setEnabled(false);
		for (int interfaceValue : misaFenApplication.chordManager.getAvailableInterfaceTypes()) {
			if (interfaceValue == misaFenApplication.chordInterface)
				btn.setEnabled(true);
		}

    	btn = (Button)this.findViewById(R.id.buttonRanking);
    	if (misaFenApplication.ranking.size() > 0)
    		btn.setEnabled(true);
    	else
    		btn.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
		// Return from a game or the multiplayer player list: player 0 goes back to the not-playing
		// state with no colour, and every other player is dropped.
		case 1:
			Player player = misaFenApplication.players.get(0);
    		player.statusType = statusTypes.notPlay;
			player.crazyObjectColorType = crazyObjectColorTypes.none;

			// The size is read once, so the loop removes count - 1 entries from the end. Five
			// players give four removals and leave one; an empty or one-player list removes
			// nothing.
			int count = misaFenApplication.players.size();
			for (int i = 1; i < count; i++) {
				misaFenApplication.players.remove(misaFenApplication.players.size() -1);
			}

			RefreshButtons();
			break;

		case 3:
			RefreshButtons();
			break;

		default:
			RefreshButtons();
			break;
		}
    }

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.contextmenu_smarteasyapp, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each listed item opens its page and reports the event as handled by returning true.
		boolean ret = true;
		switch (item.getItemId()) {
        case R.id.menu_personalcloset:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GenericConstants.PERSONAL_CLOSET_LITE_URI));
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
        case R.id.menu_mywarranties:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GenericConstants.MY_WARRANTIES_LITE_URI));
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
        case R.id.menu_fashionplaces:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GenericConstants.FASHION_PLACES_LITE_URI));
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
        case R.id.menu_avatardesigner:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GenericConstants.AVATARDESIGNER_LITE_URI));
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		// Items not listed here go to the base class's options-item handler, and its result is
		// returned.
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
