package com.misafen;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.generic.GenericUtils;
import com.misafen.TimeOutDialog.OnTimeOutCloseListener;
import com.misafen.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Game screen. Owns the one-second tick, the random events (spider, presents, lightning, player
 * rotation), dragging pending objects to room baskets or other players, and the handling of Chord
 * messages. The code treats players.get(0) as the local main player and indices 1 and up as the
 * others.
 */
public class GameActivity extends BasicActivity implements IChordListener, OnTouchListener {
	
	/**
	 * Drag state for onTouch; the stop_draggin constant is used as spelled.
	 */
	private enum dragAndDropStatus { start_dragging, stop_draggin}
	
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * Pending object size read from PendingImageStyle in onCreate; stays 0 until then.
	 */
	private int crazyObjectWidth = 0; 
	private int crazyObjectHeight = 0;

	/**
	 * Container rectangle given in a 1920x1080 reference layout and rescaled in onCreate. The
	 * initial values are only used as that reference.
	 */
	private int crazyObjectContainerLeft = 808; 
	private int crazyObjectContainerTop = 65; 
	private int crazyObjectContainerWidth = 555; 
	private int crazyObjectContainerHeight = 220;

	/**
	 * timeLeft is milliseconds remaining and drops 1000 per tick. counter counts ticks since the
	 * level started and drives the event periods.
	 */
	private long timeLeft;
	private long counter;
	
	/**
	 * Kept in fields so click handlers and CloseTimers can cancel them. countDownTimer_Lightning
	 * is shared by the lightning hide timer and the 10 s freeze countdown, and is null once it
	 * has finished.
	 */
	private CountDownTimer countDownTimer_PresentGoodHide;
	private CountDownTimer countDownTimer_PresentBadHide;
	private CountDownTimer countDownTimer_Lightning;
	
	private dragAndDropStatus status;
	private CrazyObject crazyObjectDragDrop;
	
	/**
	 * Colours of the players present when the level was created; new objects are drawn only from
	 * these.
	 */
	crazyObjectColorTypes[] validColorTypes;

	/**
	 * Score last shown; RefreshScore animates only when the score differs from it.
	 */
	private int scoreBefore = 0;
	
	/**
	 * Set during the simulated turns so RefreshPending runs once after the loop instead of once
	 * per player.
	 */
	private boolean doRefreshPending;
	
	/**
	 * startTime marks the level start and gives the winner's elapsed time. onlyOneTime records
	 * that first-focus setup has run.
	 */
	private Calendar startTime;
	private boolean onlyOneTime = false;
	/**
	 * Chosen by ProcessSpider and read again when the spider reaches the room.
	 */
	private roomTypes roomTypeToGoSpider;
	
	
	
	@Override
	protected void onPause() {
		// Others are told about the pause only in multiplayer. Timers close in every mode, so no
		// tick runs while the activity is paused.
		super.onPause();
		
		// Solo notificar el cambio de estado en caso de modo multijugador
		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{			
			Player player = misaFenApplication.players.get(0);
			player.statusType = statusTypes.pause;

			// Single-part payload holding the status ordinal as decimal text. Receivers map it
			// back by ordinal, so statusTypes order must match on every device.
			byte[][] payload = new byte[1][];
			payload[0] = String.valueOf(player.statusType.ordinal()).getBytes();
			
			misaFenApplication.sendData(payload, null, chordMessageTypes.sendStatus.name(), true);
		}
		
		// Cerrar todos los timers del juego
		CloseTimers();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Player player = misaFenApplication.players.get(0);
		// The play status is sent only when it actually changes, so resuming an already playing
		// game sends nothing.
		if ((misaFenApplication.gameMode == gameModeTypes.multiplayer) && (player.statusType != statusTypes.play))
		{
			player.statusType = statusTypes.play;

			byte[][] payload = new byte[1][];
			payload[0] = String.valueOf(player.statusType.ordinal()).getBytes();
			
			misaFenApplication.sendData(payload, null, chordMessageTypes.sendStatus.name(), true);
		}
		
		PowerManager powerManager = (PowerManager)getSystemService(BasicActivity.POWER_SERVICE);
		// The tick restarts only after the first focus setup has run, and only when both the app
		// flag and PowerManager report the screen on. On first launch, onWindowFocusChanged starts
		// it instead.
		if (onlyOneTime && misaFenApplication.isScreenOn && powerManager.isScreenOn())
		{
			startExecutorService();
		}	
	}
	
	/**
	 * Comenzar los temporizadores principales del juego
	 */
	private void startExecutorService()
	{
		// The null check makes repeated calls harmless: onResume and the first focus change can
		// both reach this, but only one fixed-rate task ever runs at a time.
		if (scheduledExecutorService == null)
		{
	        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
	            public void run() {
	                // The executor only paces the ticks. All game state and every view are touched
	                // on the UI thread, so the tick never races with touch handlers or Chord
	                // callbacks that run there.
	                runOnUiThread(new Runnable() {

						public void run() {
							// This runnable was posted from the executor thread and can still run
							// after CloseTimers has shut the executor down and set the field to
							// null. This check drops such stale ticks, so no time is lost and no
							// event fires once the game has stopped or paused.
							if ((scheduledExecutorService != null) && (scheduledExecutorService.isShutdown() == false))
							{
								// One tick equals one second of game time.
								timeLeft -= 1000;
								counter++;
								
								// The game only ends once timeLeft drops below zero, so the tick
								// that reaches exactly 0 still shows 00:00. Timers stop before the
								// dialog is built, so no further tick can reopen it.
								if (timeLeft < 0)
								{
									timeLeft = 0;
									CloseTimers();
									
									TimeOutDialog timeOutDialog = new TimeOutDialog(GameActivity.this, misaFenApplication.players.get(0));
									timeOutDialog.setOnTimeOutCloseListener(new OnTimeOutCloseListener() {
										
										@Override
										public void timeOutClose() {
											backWithResultOk();										
										}
									});
									
									// setTimeOut carries no payload; receivers show the dialog for
									// the sender.
									if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
									{
										// Avisar a todos que el tiempo se ha agotado
										misaFenApplication.sendData(null, null, chordMessageTypes.setTimeOut.name(), true);
									}
								}
								else
								{
									TextView textView = (TextView) findViewById(R.id.textViewTimer);
									textView.setText(String.format("%02d:%02d", Utils.ToMinutes(timeLeft), Utils.ToSeconds(timeLeft)));	
									// Below one minute the timer turns red and the warning sound
									// plays on every tick, not just once.
									if (timeLeft < 60000)
									{
										textView.setTextColor(Color.RED);
										// Reproducir sonido de advertencia del tiempo
										MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.lesstime, misaFenApplication.soundEffectVolume);
									}
									else
									{
										textView.setTextColor(Color.WHITE);								
									}
									
									if (misaFenApplication.gameMode == gameModeTypes.singleplayer)
									{
										// Procesar intervalo de tiempo para los objetos que se mueven al azar entre jugadores
										if (counter % Constants.secondsSinglePlayer == 0)
										{
											ProcessSinglePlayer();
										}								
									}
									
									Player player = misaFenApplication.players.get(0);
									// Event periods counted in ticks: spider every 20, good
									// present every 30, lightning every 40, bad present every 50,
									// player rotation every 120. None of them fire while the main
									// player is frozen. Example: at counter 120 the spider, the
									// good present, the lightning and the rotation all fire in the
									// same tick, but the bad present does not, because 120 is not
									// a multiple of 50.
									if ((counter % 20 == 0) && (player.isFrozen == false))
									{
										// Procesar intervalo de tiempo para la araña
										ProcessSpider();
									}

									if ((counter % 30 == 0) && (player.isFrozen == false))
									{
										// Procesar intervalo de tiempo para el regalo bueno
										ProcessGoodPresent();
									}

									if ((counter % 50 == 0) && (player.isFrozen == false))
									{
										// Procesar intervalo de tiempo para el regalo malo
										ProcessBadPresent();
									}

									if ((counter % 40 == 0) && (player.isFrozen == false))
									{
										// Procesar intervalo de tiempo para el rayo
										ProcessLightning();
									}

									if ((counter % 120 == 0) && (player.isFrozen == false))
									{
										// Procesar intervalo de tiempo para la confusión de los jugadores
										ProcessChangeOtherPlayerPosition();
									}
								}
							}						
						}                	
	                });
	            }
	        }, 0, 1, TimeUnit.SECONDS);
		}
	}
	
	/**
	 * Level setup runs only on the first focus gain. onlyOneTime is also saved and restored, so a
	 * recreated activity skips this and relies on onRestoreInstanceState, which calls
	 * changeLevel(false) instead.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	    if(hasFocus && !onlyOneTime)
	    {
	    	onlyOneTime = true;
	    	
	    	changeLevel(true);
			startExecutorService();
	    }
	}
	
	/**
	 * Procesar intervalo de tiempo para la araña
	 */
	private void ProcessSpider()
	{
		ImageView imageViewSpider = (ImageView) findViewById(R.id.imageViewSpider);
		
		// CreateHouseRooms tags its rooms 0..5, one per room type.
		int room = new Random().nextInt(roomTypes.values().length);
		
		int x = 0, y = 0;
		roomTypeToGoSpider = null;
		if (misaFenApplication.targets != null)
		{
			// Recorrer los elementos visuales que se pueden mover al cuarto o enviar a otro jugador
			for (View view : misaFenApplication.targets) 
			{
				if (view instanceof RoomView)
				{
					RoomView roomView = (RoomView)view;
					// Room tags are the row index from the rooms table in CreateHouseRooms.
					int viewRoom = Integer.parseInt(roomView.getTag().toString());
					if (viewRoom == room)
					{
						// Seleccionar la posición X & Y, donde se encuentra el cuarto al cual va asociado de la araña
						roomTypeToGoSpider = roomView.roomType;
						// Centres the spider on the room. Example: room x 402 and width 422 with a
						// spider 100 wide gives 402 + 211 - 50 = 563.
						x = roomView.x + (roomView.getWidth() / 2) - (imageViewSpider.getLayoutParams().width / 2);
						y = roomView.y + (roomView.getHeight() / 2) - (imageViewSpider.getLayoutParams().height / 2);
						break;
					}
				}
			}
		}
		
		if (roomTypeToGoSpider != null)
		{
			//
			// XXX: Preparar la linea que une el techo con la araña
			//

			RelativeLayout relativeLayoutLine = (RelativeLayout) findViewById(R.id.relativeLayoutLine);
			
			FrameLayout.LayoutParams layoutParamsLine = (FrameLayout.LayoutParams) relativeLayoutLine.getLayoutParams();
			layoutParamsLine.gravity = Gravity.TOP;
			// The thread hangs from the spider's horizontal centre, which is x plus half the
			// spider's width.
			layoutParamsLine.setMargins(x + (imageViewSpider.getLayoutParams().width / 2), 0, 0, 0);
			
			relativeLayoutLine.setLayoutParams(layoutParamsLine);
			relativeLayoutLine.setVisibility(RelativeLayout.VISIBLE);
			relativeLayoutLine.bringToFront();

			//
			// XXX: Preparar la araña
			//

			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSpider);
			
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
			layoutParams.gravity = Gravity.TOP;
			layoutParams.setMargins(x, 0, 0, 0);
			
			relativeLayout.setLayoutParams(layoutParams);
			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
			relativeLayout.bringToFront();
			
			// The spider starts at the top edge (y 0) above the room and drops to the room's
			// centre.
			animationSpiderToTargetRoom(relativeLayout, relativeLayoutLine, x, 0, x, y);
		}
	}
	
	/**
	 * Procesar intervalo de tiempo para el rayo
	 */
	private void ProcessLightning()
	{
		ImageView imageView = (ImageView) findViewById(R.id.imageViewLightning);
		RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLightning);
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
		
		Point point;
		
		// Obtener un punto random de la superficie de la pantalla
		point = getScreenPoint(layoutParamsImage.width, layoutParamsImage.height);
		
		layoutParams.gravity = Gravity.TOP;
		layoutParams.setMargins(point.x, point.y, 0, 0);
		
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		relativeLayout.bringToFront();

		// Reproducir sonido de presentación del rayo
		MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.lightning, misaFenApplication.soundEffectVolume);
		
		// Preparar temporizador de ocultamiento del rayo
		countDownTimer_Lightning = new CountDownTimer(4000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {}
			
			@Override
			public void onFinish() {
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLightning);
				
				// Ejecutar animación de desvanecimiento del relámpago
				animationPresentHide(relativeLayout);
				countDownTimer_Lightning = null;
			}
		}.start();
	}
	
	/**
	 * Procesar intervalo de tiempo para el regalo bueno
	 */
	private void ProcessGoodPresent()
	{
		ImageView imageView = (ImageView) findViewById(R.id.imageViewPresentGood);
		RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPresentGood);
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
		
		Point point;
		
		// Obtener un punto random de la superficie de la pantalla
		point = getScreenPoint(layoutParamsImage.width, layoutParamsImage.height);
		
		layoutParams.gravity = Gravity.TOP;
		layoutParams.setMargins(point.x, point.y, 0, 0);
		
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		relativeLayout.bringToFront();

		// Reproducir sonido de presentación del regalo
		MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.showpresent, misaFenApplication.soundEffectVolume);
		
		// Preparar temporizador de ocultamiento del regalo bueno
		countDownTimer_PresentGoodHide = new CountDownTimer(4000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				TextView textView = (TextView) findViewById(R.id.textViewPresentGood);
				textView.setText(String.format("%2d", Utils.ToSeconds(millisUntilFinished)));
			}
			
			@Override
			public void onFinish() {
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPresentGood);
				
				// Ejecutar animación de desvanecimiento del regalo
				animationPresentHide(relativeLayout);
			}
		}.start();			
	}

	/**
	 * Procesar intervalo de tiempo para el regalo malo
	 */
	private void ProcessBadPresent()
	{
		ImageView imageView = (ImageView) findViewById(R.id.imageViewPresentBad);
		RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPresentBad);
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
		
		Point point;
		
		// Obtener un punto random de la superficie de la pantalla
		point = getScreenPoint(layoutParamsImage.width, layoutParamsImage.height);
		
		layoutParams.gravity = Gravity.TOP;
		layoutParams.setMargins(point.x, point.y, 0, 0);
		
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setVisibility(RelativeLayout.VISIBLE);
		relativeLayout.bringToFront();

		// Reproducir sonido de presentación del regalo
		MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.showpresent, misaFenApplication.soundEffectVolume);

		// Preparar temporizador de ocultamiento del regalo malo
		countDownTimer_PresentBadHide = new CountDownTimer(4000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				TextView textView = (TextView) findViewById(R.id.textViewPresentBad);
				textView.setText(String.format("%2d", Utils.ToSeconds(millisUntilFinished)));
			}
			
			@Override
			public void onFinish() {
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPresentBad);
				
				// Ejecutar animación de desvanecimiento del regalo
				animationPresentHide(relativeLayout);
			}
		}.start();
	}
	
	/**
	 * Rotar la posición de los otros jugadores, moviendo el segundo jugador al final de la lista
	 */
	private void ProcessChangeOtherPlayerPosition()
	{
		if (misaFenApplication.players.size() > 2)
		{
			// Reproducir sonido de intercambio de la posición de los jugadores
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.changeotherplayerposition, misaFenApplication.soundEffectVolume);
			
			Player playerToChange = misaFenApplication.players.get(1);
			
			// Removing index 1 and appending it rotates the other players by one, so their grid
			// positions all shift.
			misaFenApplication.players.remove(1);
			misaFenApplication.players.add(playerToChange);
			
			// Borrar todos los elementos de la lista que permiten enviar a otros jugadores
			for (int i = misaFenApplication.targets.size() - 1; i >= 0; i--) 
			{
				View target = misaFenApplication.targets.get(i);
				if (target instanceof RoomView == false)
				{
					misaFenApplication.targets.remove(target);
				}				
			}
			
			// Refrescar la información de todos los jugadores
			RefreshOtherPlayer();
		}
	}
	
	/**
	 * Procesar intervalo de tiempo para el jugador simulado
	 */
	private void ProcessSinglePlayer() {
		Random random = new Random();
		for (int i = 1; i < misaFenApplication.players.size(); i++) {
			Player otherPlayer = misaFenApplication.players.get(i);
			if ((otherPlayer.pending.size() > 0) && (otherPlayer.isFrozen == false))
			{
				switch (random.nextInt(9))
				{
					case 0:
					case 1:
					case 2:
					{
						// Colocar el objeto correcto del jugador a las canastas
						CrazyObject crazyObject = otherPlayer.getCrazyObjectByColor(otherPlayer.crazyObjectColorType);
						if (crazyObject != null)
						{
							otherPlayer.score += 10;	
							moveToBasket(crazyObject.roomType, crazyObject, otherPlayer);
							doRefreshPending = true;
							if (otherPlayer.pending.isEmpty() == true)
							{
								win(otherPlayer);
							}
						}
						break;
					}
					case 3:
					{
						// Restarle puntos
						otherPlayer.score -= 5;
						if (otherPlayer.score < 0)
						{
							otherPlayer.score = 0;
						}
						break;
					}
					case 4:
					case 5:
					case 6:
					{
						// Elegir una pertenencia al azar y enviarsela a otro usuario
						CrazyObject crazyObject = otherPlayer.pending.get(random.nextInt(otherPlayer.pending.size()));
						Player playerDest = misaFenApplication.getPlayerByColor(otherPlayer, crazyObject.crazyObjectColorType);
						if (playerDest != null)
						{					
							otherPlayer.score += 15;	
							otherPlayer.pending.remove(crazyObject);
							playerDest.pending.add(crazyObject);
							// Only the main player gets an image view and the incoming animation;
							// other players' lists are data only.
							if (playerDest.equals(misaFenApplication.players.get(0)))
							{
								// Agregar pertenencia al jugador principal
								AddImageViewFromCrazyObject(crazyObject);
								
								// Reproducir sonido del envío del objeto al jugador secundario
								MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.sendto, misaFenApplication.soundEffectVolume);
								
								// Agregar animación de movimiento del objeto al jugador principal
								moveCrazyObjectFromPlayer(otherPlayer, crazyObject);
							}
							// Sending away its last object also counts as a win for the simulated
							// player.
							if (otherPlayer.pending.isEmpty() == true)
							{
								win(otherPlayer);
							}
							doRefreshPending = true;
						}
						break;
					}
					case 7:
					{
						// Restarle puntos
						otherPlayer.score -= 5;
						if (otherPlayer.score < 0)
						{
							otherPlayer.score = 0;
						}
						break;
					}
					case 8:
					{
						break;
					}
				}
			}
		}

		// Refreshes once after every simulated player has acted.
		if (doRefreshPending == true)
		{
			RefreshPending();
			doRefreshPending = false;
		}
		RefreshScore();		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// State is saved only after a level has been created. The keys must match those read in
		// onRestoreInstanceState.
		if (startTime != null)
		{
			outState.putLong("startTime", startTime.getTimeInMillis());
			outState.putInt("scoreBefore", scoreBefore);
			outState.putLong("timeLeft", timeLeft);
			outState.putLong("counter", counter);
			outState.putBoolean("onlyOneTime", onlyOneTime);
			outState.putSerializable("validColorTypes", validColorTypes);
		}				
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			Calendar newInstanceTime = Calendar.getInstance();
			newInstanceTime.setTimeInMillis(savedInstanceState.getLong("startTime"));
			startTime = newInstanceTime;
			scoreBefore = savedInstanceState.getInt("scoreBefore");
			timeLeft = savedInstanceState.getLong("timeLeft");
			counter = savedInstanceState.getLong("counter");
			onlyOneTime = savedInstanceState.getBoolean("onlyOneTime");
			validColorTypes = (crazyObjectColorTypes[]) savedInstanceState.getSerializable("validColorTypes");
			
			// Rebuilds rooms and images from the existing player state, without creating new
			// objects or resetting the timer.
			changeLevel(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gameactivity);
		super.onCreate(savedInstanceState);
		
		TypedArray ta = obtainStyledAttributes(R.style.PendingImageStyle, new int[] {android.R.attr.layout_width, android.R.attr.layout_height});
		// getLayoutDimension returns 0 when the style lacks the attribute.
		crazyObjectWidth = ta.getLayoutDimension(0, 0);
		crazyObjectHeight = ta.getLayoutDimension(1, 0);

		// Scales from the 1920x1080 reference with integer division. Example: on a 1280-wide
		// screen, 1280 * 808 / 1920 = 538 (538.66 truncated).
		crazyObjectContainerLeft = Constants.screenWidth * crazyObjectContainerLeft / Constants.deviceWidth;
		crazyObjectContainerTop = Constants.screenHeight * crazyObjectContainerTop / Constants.deviceHeight;
		crazyObjectContainerWidth = Constants.screenWidth * crazyObjectContainerWidth / Constants.deviceWidth;
		crazyObjectContainerHeight = Constants.screenHeight * crazyObjectContainerHeight / Constants.deviceHeight;
		
		ImageView imageViewClock = (ImageView) findViewById(R.id.imageViewImageClock);
		imageViewClock.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.cronometro, imageViewClock.getLayoutParams().width, imageViewClock.getLayoutParams().height));
		
		ImageView imageViewGoodPresent = (ImageView) findViewById(R.id.imageViewPresentGood);
		imageViewGoodPresent.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.present_good, imageViewGoodPresent.getLayoutParams().width, imageViewGoodPresent.getLayoutParams().height));

		ImageView imageViewBadPresent = (ImageView) findViewById(R.id.imageViewPresentBad);
		imageViewBadPresent.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.present_bad, imageViewBadPresent.getLayoutParams().width, imageViewBadPresent.getLayoutParams().height));
		
		ImageView imageViewSpider = (ImageView) findViewById(R.id.imageViewSpider);
		imageViewSpider.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.spider, imageViewSpider.getLayoutParams().width, imageViewSpider.getLayoutParams().height));
		
		ImageView imageViewLightning = (ImageView) findViewById(R.id.imageViewLightning);
		imageViewLightning.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.lightning, imageViewLightning.getLayoutParams().width, imageViewLightning.getLayoutParams().height));

		// Manejar el evento click del presente bueno
		RelativeLayout relativeLayoutPresentGood = (RelativeLayout) findViewById(R.id.relativeLayoutPresentGood);
		// Clicking the good present gives 1 in 3 a batch of extra objects, otherwise 5 to 50
		// points.
		relativeLayoutPresentGood.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (countDownTimer_PresentGoodHide != null)
				{
					// Cancelar el temporizador de ocultamiento de regalo bueno, ya que el usuario lo prefiere esconder manualmente
					countDownTimer_PresentGoodHide.cancel();
				}
				
				// Reproducir sonido de ocultamiento del regalo
				MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.hidepresent, misaFenApplication.soundEffectVolume);
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPresentGood);				
				relativeLayout.setVisibility(View.INVISIBLE);
	
				Player player = misaFenApplication.players.get(0);

				Random random = new Random();
				if (random.nextInt(3) == 0)
				{
					//
					// XXX: Colocar una cantidad de pertenencias al azar al jugador principal
					//

					int crazyObjects = random.nextInt(10);
					for (int i = 0; i < crazyObjects; i++) 
					{
						player.createCrazyObject(validColorTypes, crazyObjectContainerLeft, crazyObjectContainerTop, crazyObjectContainerWidth, crazyObjectContainerHeight, crazyObjectWidth, crazyObjectHeight);
						// The code treats the last element of pending as the object just created.
						AddImageViewFromCrazyObject(player.pending.get(player.pending.size() - 1));
					}
					
					RefreshPending();
					RefreshBasket(null);
					if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
					{
						// Notificar a todos el cambio del número de las pertenencias del jugador principal
						byte[][] payload = { String.valueOf(player.pending.size()).getBytes() };
						misaFenApplication.sendData(payload, null, chordMessageTypes.sendPendingCount.name(), true);
					}
				}
				else
				{
					//
					// XXX: Colocar una cantidad de puntos al azar al jugador principal
					//

					int score = (random.nextInt(10) + 1) * 5;
					player.score += score;
					
					int[] location = new int[2];
					// Screen position of the present, used as the start point of the floating
					// points text.
					relativeLayoutPresentGood.getLocationOnScreen(location);
					
					// Ejecutar animación de insertación de los puntos al jugador principal
					animationPoints(score, location[0], location[1], true);
					
					if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
					{
						// Notificar a todos la nueva insertación de los puntos al jugador principal
						byte[][] payload = new byte[1][];
						payload[0] = String.valueOf(player.score).getBytes();
						misaFenApplication.sendData(payload, null, chordMessageTypes.sendScore.name(), true);
					}			
					
					RefreshScore();
				}
			}
		});

		// Manejar el evento click del presente malo
		RelativeLayout relativeLayoutPresentBad = (RelativeLayout) findViewById(R.id.relativeLayoutPresentBad);
		// Clicking the bad present costs 5 to 25 points with 1 in 3 chance, never going below 0.
		// Otherwise it removes 0 to 4 objects.
		relativeLayoutPresentBad.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (countDownTimer_PresentBadHide != null)
				{
					// Cancelar el temporizador de ocultamiento de regalo malo, ya que el usuario lo prefiere esconder manualmente
					countDownTimer_PresentBadHide.cancel();
				}
				
				// Reproducir sonido de ocultamiento del regalo
				MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.hidepresent, misaFenApplication.soundEffectVolume);
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPresentBad);				
				relativeLayout.setVisibility(View.INVISIBLE);
		
				Player player = misaFenApplication.players.get(0);

				Random random = new Random();
				if (random.nextInt(3) == 0)
				{
					//
					// XXX: Quitarle una cantidad de puntos al azar al jugador principal
					//

					int puntos = ((random.nextInt(5) + 1) * 5);
					player.score -= puntos;
					if (player.score < 0)
					{
						player.score = 0;
					}

					int[] location = new int[2];
					relativeLayoutPresentBad.getLocationOnScreen(location);

					// Ejecutar animación de disminución de los puntos al jugador principal
					animationPoints(-puntos, location[0], location[1], true);
					
					if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
					{
						// Notificar a todos la disminución de los puntos al jugador principal
						byte[][] payload = new byte[1][];
						payload[0] = String.valueOf(player.score).getBytes();
						misaFenApplication.sendData(payload, null, chordMessageTypes.sendScore.name(), true);
					}			
					
					RefreshScore();
				}
				else
				{
					//
					// XXX: Borrar una cantidad de pertenencias al azar al jugador principal					
					//

					int crazyObjects = random.nextInt(5);
					FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
					for (int i = 0; i < crazyObjects; i++)
					{
						// Tratar de localizar la imágen del objeto desordenado
						ImageView view = GetImageFromCrazyObject(player.pending.get(0));
						if (view != null)
						{
							// Borrar la imágen localizada
							frameLayout.removeView(view);
						}
						
						// Borrar la pertenencia desordenada
						player.pending.remove(0);
						if (player.pending.isEmpty())
						{
							win(player);
							break;
						}
					}
					
					RefreshPending();
					RefreshBasket(null);				
					if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
					{
						// Notificar a todos el cambio del número de las pertenencias del jugador principal
						byte[][] payload = { String.valueOf(player.pending.size()).getBytes() };
						misaFenApplication.sendData(payload, null, chordMessageTypes.sendPendingCount.name(), true);
					}
				}
				
			}
		});

		// Manejar el evento click del rayo
		RelativeLayout relativeLayoutLightning = (RelativeLayout) findViewById(R.id.relativeLayoutLightning);
		// Ignored while the main player is frozen. Otherwise it freezes every other player for 10
		// s.
		relativeLayoutLightning.setOnClickListener(new OnClickListener() {
	
			public void onClick(View v) {
				Player player = misaFenApplication.players.get(0);
				if (player.isFrozen == false)
				{
					if (countDownTimer_Lightning != null)
					{
						// Cancelar el temporizador de ocultamiento de rayo, ya que el usuario lo prefiere esconder manualmente
						countDownTimer_Lightning.cancel();
					}
					
					// Reproducir sonido de ocultamiento del regalo
					MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.hidepresent, misaFenApplication.soundEffectVolume);
					RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLightning);				
					relativeLayout.setVisibility(View.INVISIBLE);
			
					if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
					{
						// Notificar a todos el bloqueo de los otros jugadores
						byte[][] payload = new byte[1][];
						// Text "1" means freeze and "0" means unfreeze, as parsed in the
						// sendFrozen branch of onDataReceived.
						payload[0] = String.valueOf(1).getBytes();
						misaFenApplication.sendData(payload, null, chordMessageTypes.sendFrozen.name(), true);
					}
					
					// Bloquear a todos los otros usuarios
					for (int i = 1; i < misaFenApplication.players.size(); i++) 
					{
						Player otherPlayer = misaFenApplication.players.get(i);
						
						otherPlayer.isFrozen = true;
					}
					
					// Refrescar los otros jugadores
					RefreshFrozen();
					
					// Ejecutar la animación del rayo que se apodera de todos los usuarios
					setFrozen();
				}
			}
		});
		
		TextView textView = (TextView) findViewById(R.id.textViewTimer);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewScore);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewNameMainPlayer);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewPendingCountMainPlayer);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewPoints);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewPresentGood);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewPresentBad);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewLevel);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) findViewById(R.id.textViewLightningCountDown);
		textView.setTypeface(Constants.typeface);
		
		textView = (TextView) findViewById(R.id.textViewCurrentLevel);
		textView.setTypeface(Constants.typeface);
		
		// En un juego multijugador, reiniciar el estado del jugador principal
		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{
			Player player = misaFenApplication.players.get(0);
			
			// Every player of a new game starts at 0 points, the other players too
			for (Player playerToReset : misaFenApplication.players)
			{
				playerToReset.score = 0;
			}
			player.isFrozen = false;

			// Ocultar el nivel del multijugador
			textView = (TextView) findViewById(R.id.textViewCurrentLevel);
			textView.setVisibility(View.GONE);
		}
		
		// Manejar el evento click del boton de enviar mensajes a otros jugadores
		Button buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonSend.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Mostrar cuadro de dialogo para enviar mensajes a los demas jugadores
				new SendMessageDialog(GameActivity.this, misaFenApplication);			
			}
		});
			
		// En un juego de un solo jugador, no se pueden enviar mensajes
		if (misaFenApplication.gameMode == gameModeTypes.singleplayer)
		{
			buttonSend.setVisibility(View.GONE);
		}
		
		// Registered last, after the views and handlers exist, so incoming messages find a ready
		// screen.
		misaFenApplication.chordListener = this;		
	}
	
	/**
	 * Ejecutar animación de la articipación del rayo que se apodera a todos los usuarios
	 */
	private void setFrozen()
	{
		final TextView textView = (TextView) findViewById(R.id.textViewLightningCountDown);
		textView.setVisibility(TextView.VISIBLE);

		// Preparar temporizador de descongelamiento de los usuarios bloqueados
		countDownTimer_Lightning = new CountDownTimer(10000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished) {
				textView.setText(String.format("%2d", Utils.ToSeconds(millisUntilFinished)));
			}
	
			@Override
			public void onFinish() {
				textView.setVisibility(TextView.GONE);
				
				if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
				{
					// Notificar a todos el descongelamiento de los otros usuarios
					byte[][] payload = new byte[1][];
					payload[0] = String.valueOf(0).getBytes();
					misaFenApplication.sendData(payload, null, chordMessageTypes.sendFrozen.name(), true);
				}
				
				// Unfreezes every other player locally, whoever started the freeze.
				for (int i = 1; i < misaFenApplication.players.size(); i++) 
				{
					Player otherPlayer = misaFenApplication.players.get(i);
					otherPlayer.isFrozen = false;
				}
				
				// Refrescar la información de todos losusuarios
				RefreshFrozen();
				countDownTimer_Lightning = null;
			}
		}.start();
	}

	/**
	 * Cambiar el nivel del juego
	 * @param createObjects Indica si se deben crear nuevos objetos y nueva información
	 */
	private void changeLevel(boolean createObjects)
	{
		// Establecer los valores de dificultad
		Utils.SetDifficultyValues(misaFenApplication.difficultyType, misaFenApplication.level, misaFenApplication.gameMode);
		
		Player player = misaFenApplication.players.get(0);
		player.moodType = moodTypes.neutral;
		player.isFrozen = false;
		
		// Asignar imagen al jugador
		ImageView imageView = (ImageView) findViewById(R.id.imageViewImageMainPlayer);			
		imageView.setImageDrawable(player.getImage(this, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
		
		// Asignar nombre al jugador
		TextView textView = (TextView) findViewById(R.id.textViewNameMainPlayer);
		textView.setText(player.name);
		textView.setTextColor(Utils.getColorFromEnum(player.crazyObjectColorType));

		if (misaFenApplication.gameMode == gameModeTypes.singleplayer)
		{
			// Modificar el texto del control del nivel
			textView = (TextView) findViewById(R.id.textViewCurrentLevel);
			textView.setText(String.format(getString(R.string.res_currentlevel), misaFenApplication.level));
		}
		
		if (createObjects)
		{
			// One colour per current player, in list order.
			validColorTypes = new crazyObjectColorTypes[misaFenApplication.players.size()];
			
			for (int i = 0; i < misaFenApplication.players.size(); i++) 
			{
				Player playerToAdd = misaFenApplication.players.get(i);
				validColorTypes[i] = playerToAdd.crazyObjectColorType;
			}
			
			// Iniciar la creación de las pertenencias
			player.createCrazyObjects(validColorTypes, crazyObjectContainerLeft, crazyObjectContainerTop, crazyObjectContainerWidth, crazyObjectContainerHeight, crazyObjectWidth, crazyObjectHeight);

			// In multiplayer only the local player's objects are created and their count is
			// broadcast, since each device creates its own. In single player every simulated
			// player gets objects here too.
			if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
			{
				// Notificar a todos el número de pertenencias del jugador principal
				byte[][] payload = new byte[1][];
				payload[0] = String.valueOf(player.pending.size()).getBytes();
				misaFenApplication.sendData(payload, null, chordMessageTypes.sendPendingCount.name(), true);
			}
			else
			{
				// Crear pertenencias para todos los usuarios en juegos simulados
				for (Player playerToCreate : misaFenApplication.players) 
				{
					playerToCreate.moodType = moodTypes.neutral;
					
					// Iniciar la creación de las pertenencias
					playerToCreate.createCrazyObjects(validColorTypes, crazyObjectContainerLeft, crazyObjectContainerTop, crazyObjectContainerWidth, crazyObjectContainerHeight, crazyObjectWidth, crazyObjectHeight);
				}				
			}
			
			for (Player playerToCreate : misaFenApplication.players) 
			{
				playerToCreate.isFrozen = false;
			}
			
			// Borrar los cuartos y las imágenes del marco de las pertenencias
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
			// Walks backwards so removing by index does not skip the next child. Only rooms and
			// object images are removed; other children stay.
			for (int i = frameLayout.getChildCount() - 1; i >= 0; i--) 
			{
				View view = frameLayout.getChildAt(i);
				if ((view instanceof RoomView) || (view instanceof ImageView))
				{
					frameLayout.removeViewAt(i);
				}
			}
			
			startTime = Calendar.getInstance();
		}
		
		CreateHouseRooms();
		
		for (CrazyObject crazyObject : player.pending) 
		{
			AddImageViewFromCrazyObject(crazyObject);
		}

		RefreshOtherPlayer();
		RefreshPending();
		RefreshScore();
		RefreshBasket(null);
		
		// Must run after CreateHouseRooms, because it collects the RoomView children of the frame.
		// It replaces the target list, so player targets added before this are dropped.
		FillTargets();
		
		if (createObjects)
		{
			if (misaFenApplication.gameMode == gameModeTypes.singleplayer)
			{
				// Ejecutar animación de nivel
				animationLevel();
			}
			// Time and tick count are reset only for a new level. On restore the saved values are
			// kept. counter starts at 0, so the first tick makes it 1 and no event fires at once.
			timeLeft = Constants.timePerPlayer;
			counter = 0;
		}
	}
	
	/**
	 * Conseguir la imágen de la pertenencia desordenada a partir de la información de la misma
	 * @param crazyObject La información de la pertenencia desordenada
	 * @return La imágen conseguida, o nulo en caso de no encontrarla
	 */
	private ImageView GetImageFromCrazyObject(CrazyObject crazyObject)
	{
		ImageView imageView = null;
	
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
		for (int i = 0; i < frameLayout.getChildCount(); i++) 
		{
			View view = frameLayout.getChildAt(i);
			if ((view instanceof ImageView) && (view.getTag().equals(crazyObject)))
			{
				imageView = (ImageView) view;
				break;
			}
		}
		
		return imageView;
	}	

	/**
	 * Agregar un nuevo objeto desordenado al jugador principal
	 * @param playerFrom El jugador que envía el objeto desordenado
	 * @param roomType El tipo de cuarto de la pertenencia desordenado
	 * @param crazyObjectColorType El tipo de color de la pertenencia desordenada
	 * @param crazyObjectType El número específico de la pertenencia desordenada
	 */
	private void setFromPlayer(Player playerFrom, roomTypes roomType, crazyObjectColorTypes crazyObjectColorType, int crazyObjectType)	{

		Player player = misaFenApplication.players.get(0);
		
		player.createCrazyObject(roomType, crazyObjectColorType, crazyObjectType, crazyObjectContainerLeft, crazyObjectContainerTop, crazyObjectContainerWidth, crazyObjectContainerHeight, crazyObjectWidth, crazyObjectHeight);
		
		// Agregar una imagen para el nuevo pertenencia
		AddImageViewFromCrazyObject(player.pending.get(player.pending.size() - 1));
		
		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{
			// Notificar a todos el cambio del número de las pertenencias del jugador principal
			byte[][] payloadToSend = new byte[1][];
			payloadToSend[0] = String.valueOf(player.pending.size()).getBytes();
			misaFenApplication.sendData(payloadToSend, null, chordMessageTypes.sendPendingCount.name(), true);
		}
		
		// Buscar el objeto desordenado recien agregado
		CrazyObject crazyObject = player.pending.get(player.pending.size() - 1);
		
		// Mover el objeto desde el jugador secundario hasta el jugador principal
		moveCrazyObjectFromPlayer(playerFrom, crazyObject);
		
		RefreshPending();
		RefreshBasket(roomType);
		
		// Reproducir sonido de envío del objeto desordenado
		MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.sendto, misaFenApplication.soundEffectVolume);
	}
	
	/**
	 * Animación de movimiento del objeto desde el jugador secundario al jugador principal
	 * @param player El jugador secundario
	 * @param crazyObject La información del objeto enviado por el jugador secundario
	 */
	private void moveCrazyObjectFromPlayer(Player player, CrazyObject crazyObject)
	{					
		// Finds the sender's cell among the grid children, using their tags as adapter positions.
		// If no visible cell matches, no animation runs and the image simply sits at its own
		// position.
		int[] location = null;
		int width = 0;
		int height = 0;
		
		GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
		for (int j = 0; j < gridView.getChildCount(); j++) 
		{
			View view = gridView.getChildAt(j);
			Player playerToChoice = ((OtherPlayerArrayAdapter) gridView.getAdapter()).getItem(Integer.parseInt(view.getTag().toString()));
			if (playerToChoice.equals(player))
			{
				location = new int[2];
				view.getLocationOnScreen(location);
				width = view.getWidth();
				height = view.getHeight();
			}
		}
		
		if ((location != null) && (crazyObject != null))
		{
			// Centres the start point on the cell. Example: cell at x 300 and width 200 with an
			// object 80 wide gives 300 + 100 - 40 = 360.
			int x = location[0] + (width / 2) - (crazyObject.width / 2);
			int y = location[1] + (height / 2) - (crazyObject.height / 2);
			
			animationCrazyObject(crazyObject, x, y, crazyObject.position.left, crazyObject.position.top);
		}		
	}
	
	/**
	 * Tratar de enviar el objeto desordenado al otro jugador, si el color concuerda, se resta de lo contrario.
	 * Si se realiza el envío, se remueve el objeto desordenado del jugador y se mueve al otro jugador
	 * @param playerTo El jugador destino
	 * @param crazyObject La información del objeto del jugador principal
	 * @param left La coordinada X final del objeto desordenado
	 * @param top La coordinada Y final del objeto desordenado
	 */
	private void setToPlayer(Player playerTo, CrazyObject crazyObject, float left, float top)
	{
		Player player = misaFenApplication.players.get(0);

		if (crazyObject.crazyObjectColorType == playerTo.crazyObjectColorType)
		{
			// Realizar el envío al otro jugador del objeto desordenado

			// Reproducir sonido del envío del objeto desordenado
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.sendto, misaFenApplication.soundEffectVolume);

			// Agregarle puntos al jugador principal
			player.score += 15;			
			
			// Ejecutar animación de la insercción de los puntos al jugador principal
			animationPoints(15, (int)left, (int)top, true);

			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
			ImageView imageView = GetImageFromCrazyObject(crazyObject);
			if (imageView != null)
			{
				// Borrar la imagen desordenada del jugador principal
				frameLayout.removeView(imageView);
			}
			
			// Remover la pertenencia desordenada del jugador principal
			player.pending.remove(crazyObject);
			// Entregarle el objeto desordenado al jugador secundario en juegos simulados
			if (misaFenApplication.gameMode == gameModeTypes.singleplayer)
			{
				playerTo.pending.add(crazyObject);
			}
			else
			{
				// Crear parámetros en juegos de múltiples jugadores para enviarlos a otros dispositivos
				byte[][] payload = new byte[3][];
				payload[0] = String.valueOf(crazyObject.roomType.ordinal()).getBytes();
				payload[1] = String.valueOf(crazyObject.crazyObjectColorType.ordinal()).getBytes();
				payload[2] = String.valueOf(crazyObject.crazyObjectType).getBytes();
				misaFenApplication.sendData(payload, playerTo.id, chordMessageTypes.sendCrazyObject.name(), false);

				// Notificar a todos el cambio del número de pertenencias del jugador principal
				payload = new byte[1][];
				payload[0] = String.valueOf(player.pending.size()).getBytes();
				misaFenApplication.sendData(payload, null, chordMessageTypes.sendPendingCount.name(), true);
			}
			RefreshPending();
			
			if (player.pending.isEmpty())
			{
				win(player);
			}
		}
		else
		{
			// Reproducir sonido de fallo del objeto desordenado
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.fail, misaFenApplication.soundEffectVolume);

			// Mover el objeto desordenado a la posición original del mismo
			RefreshCrazyObjectImagePosition(crazyObject);
			
			// Restarle puntos al jugador principal
			player.score -= 5;
			if (player.score < 0)
			{
				player.score = 0;
			}
			
			// Ejecutar animación de resta de los puntos
			animationPoints(-5, (int)left, (int)top, true);			
		}

		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{
			// Notificar a todos el cambio de los puntos del jugador
			byte[][] payload = new byte[1][];
			payload[0] = String.valueOf(player.score).getBytes();
			misaFenApplication.sendData(payload, null, chordMessageTypes.sendScore.name(), true);
		}
		RefreshScore();
	}
	
	/**
	 * Mover la imagen del objeto desordenado hasta la canasta correspondiente
	 * @param roomType El cuarto en donde se encuentra el objeto del jugador
	 * @param crazyObject La información del objeto desordenado del jugador
	 * @param player El jugador que realiza la acción
	 */
	private void moveToBasket(roomTypes roomType, CrazyObject crazyObject, Player player)
	{
		// Borrar el objeto desordenado de las pertenencias
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
		ImageView imageView = GetImageFromCrazyObject(crazyObject);
		if (imageView != null)
		{
			frameLayout.removeView(imageView);
		}

		player.pending.remove(crazyObject);
		switch (roomType) {
			case livingroom:
				player.livingRoom.add(crazyObject);
				break;
			case kitchen:
				player.kitchen.add(crazyObject);
				break;
			case bedroom:
				player.bedRoom.add(crazyObject);
				break;
			case bathroom:
				player.bathRoom.add(crazyObject);
				break;
			case kidroom:
				player.kidRoom.add(crazyObject);
				break;
			case garage:
				player.garage.add(crazyObject);
				break;
		}
		
		// Refrescar la canasta del cuarto
		RefreshBasket(roomType);
	}
	
	/**
	 * Mover la imagen del objeto desordenado hasta la canasta correspondiente del jugador principal
	 * @param roomType El cuarto en donde se encuentra el objeto del jugador
	 * @param crazyObject La información del objeto desordenado del jugador
	 * @param left coordinada X final de la pertenencia desordenada
	 * @param top coordinada Y final de la pertenencia desordenada
	 */
	private void setToBasket(roomTypes roomType, CrazyObject crazyObject, float left, float top)
	{
		Player player = misaFenApplication.players.get(0);

		if ((crazyObject.roomType == roomType) && (crazyObject.crazyObjectColorType == player.crazyObjectColorType))
		{
			// Enviar objeto desordenado a la canasta correspondiente 
			
			// Reproducir sonido del envío del objeto a la canasta
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.sendto, misaFenApplication.soundEffectVolume);
			
			// Agregarle puntos al jugador
			player.score += 10;

			// Ejecutar animación de insertación de los puntos al jugador principal
			animationPoints(10, (int)left, (int)top, false);
			
			// Mover pertenencia a la canasta del cuarto correspondiente
			moveToBasket(roomType, crazyObject, player);

			// Refrescar la información del jugador principal
			RefreshPending();

			if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
			{
				// Notificar a todos el cambio del número de de las pertenencias del jugador principal
				byte[][] payload = new byte[1][];
				payload[0] = String.valueOf(player.pending.size()).getBytes();
				misaFenApplication.sendData(payload, null, chordMessageTypes.sendPendingCount.name(), true);
			}

			if (player.pending.isEmpty())
			{
				win(player);
			}
		}
		else
		{
			// Reproducir sonido de fallo del objeto a la canasta
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.fail, misaFenApplication.soundEffectVolume);
			
			// Mover el objeto desordenado a la posición original del mismo
			RefreshCrazyObjectImagePosition(crazyObject);
			
			// Restarle puntos al jugador principal
			player.score -= 5;
			if (player.score < 0)
			{
				player.score = 0;
			}

			// Ejecutar animación de resta de los puntos
			animationPoints(-5, (int)left, (int)top, false);
		}
		
		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{
			// Notificar a todos el cambio de los puntos del jugador
			byte[][] payload = new byte[1][];
			payload[0] = String.valueOf(player.score).getBytes();
			misaFenApplication.sendData(payload, null, chordMessageTypes.sendScore.name(), true);
		}
		
		RefreshScore();
	}
	
	/**
	 * Ganador del juego
	 * @param player El jugador ganador del juego
	 */
	@SuppressWarnings("deprecation")
	private void win(Player player)
	{
		// Reproducir sonido de fin del juego
		MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.gameover, misaFenApplication.soundEffectVolume);

		// Pasar al siguiente nivel o mostrar la pantalla del ganador del juego
		if ((misaFenApplication.gameMode == gameModeTypes.singleplayer) && (player == misaFenApplication.players.get(0)))
		{
			misaFenApplication.playerScore = misaFenApplication.players.get(0).score;
			
			misaFenApplication.level++;
			misaFenApplication.persistPreferences(false, false);
			
			changeLevel(true);
		}
		else if ((misaFenApplication.gameMode == gameModeTypes.multiplayer) || ((misaFenApplication.gameMode == gameModeTypes.singleplayer) && (player != misaFenApplication.players.get(0)))) // Winner
		{			
			// Cerrar todos los timers del juego
			CloseTimers();
			
			if (misaFenApplication.gameMode == gameModeTypes.singleplayer)
			{
				misaFenApplication.addToRanking(misaFenApplication.players.get(0));
			}
			
			// Elapsed time since the level started, shown as mm:ss.
			long millis = Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis();
			Intent winnerActivity = new Intent(this, WinnerActivity.class);
			winnerActivity.putExtra("winnerTime", String.format("%02d:%02d",  Utils.ToMinutes(millis), Utils.ToSeconds(millis)));
			// Request code 2 is handled in onActivityResult, which leaves the game whatever the
			// result.
			startActivityForResult(winnerActivity, 2);
		}
		
		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{
			// Notificar a todos los contendientes el ganador del juego
			misaFenApplication.sendData(null, null, chordMessageTypes.setWinner.name(), true);			
		}
	}
	
	/**
	 * Mover la imágen de la pertenencia desordenada a su posición anterior
	 * @param crazyObject La información acerca de la pertenencia desordenada
	 */
	private void RefreshCrazyObjectImagePosition(CrazyObject crazyObject)
	{
		crazyObject.position = new Rect(crazyObject.originalPosition.left, crazyObject.originalPosition.top, 
    			crazyObject.originalPosition.right, crazyObject.originalPosition.bottom);
		
		ImageView imageView = GetImageFromCrazyObject(crazyObject);
		if (imageView != null)
		{
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(crazyObject.width, crazyObject.height);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.setMargins(crazyObject.position.left, crazyObject.position.top, 0, 0);
			imageView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Refrescar la información de los otros jugadores
	 */
	private void RefreshOtherPlayer()
	{
		Player player = misaFenApplication.players.get(0);
		
		ArrayList<Player> otherPlayers = new ArrayList<Player>(misaFenApplication.players);
		otherPlayers.remove(player);
		
		if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
		{
			// Borrar los jugadores que ya no están activos en el juego
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
			for (int i = otherPlayers.size() - 1; i >= 0; i--) 
			{
				Player playerToRemove = otherPlayers.get(i);
				// Players that stopped playing are dropped from the grid. The main player's
				// objects of their colour are discarded, since no one is left to receive them.
				if (playerToRemove.statusType == statusTypes.notPlay)
				{
					// Borrar todos las pertenencias desordenadas del jugador principal que corresponden con cada uno de los jugadores no activos
					for (int j = player.pending.size() - 1; j >= 0; j--) 
					{
						CrazyObject crazyObject = player.pending.get(j);
						if (crazyObject.crazyObjectColorType == playerToRemove.crazyObjectColorType)
						{
							ImageView imageView = GetImageFromCrazyObject(crazyObject);
							if (imageView != null)
							{
								frameLayout.removeView(imageView);
							}
							player.pending.remove(j);
						}
					}
					
					otherPlayers.remove(i);
				}
			}
		}
		
		// Establecer la cantidad de jugadores que se van a agregar en el origen de datos
		GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
		// One column per other player. A single other player gets a fixed width of one column plus
		// spacing, centred at the bottom.
		gridView.setNumColumns(otherPlayers.size());
		if (otherPlayers.size() == 1)
		{
			gridView.setStretchMode(GridView.NO_STRETCH);
			TypedArray ta = obtainStyledAttributes(R.style.OtherPlayerGridStyle, new int[] {android.R.attr.columnWidth, android.R.attr.horizontalSpacing});
			int columnWidth = ta.getLayoutDimension(0, 0) + ta.getLayoutDimension(1, 0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gridView.setLayoutParams(params);
		}
		else
		{
			gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gridView.setLayoutParams(params);
		}
		// Agregar el arreglo de datos de los otros jugadores en la GridView
		OtherPlayerArrayAdapter otherPlayerArrayAdapter = new OtherPlayerArrayAdapter(this, otherPlayers, misaFenApplication);
		gridView.setAdapter(otherPlayerArrayAdapter);				
	}	

	/**
	 * Refrescar si está congelado o no el jugador
	 */
	private void RefreshFrozen()
	{
		Player player = misaFenApplication.players.get(0);
		
		ImageView imageView = (ImageView) findViewById(R.id.imageViewMainPlayerLightning);
		if (player.isFrozen)
		{							
			imageView.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.lightning, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
			imageView.setVisibility(ImageView.VISIBLE);
		}
		else
		{
			imageView.setImageBitmap(null);
			imageView.setVisibility(ImageView.GONE);
		}
		
		// Refrescar la gridview de los otros jugadores
		GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
		OtherPlayerArrayAdapter otherPlayerArrayAdapter = (OtherPlayerArrayAdapter) gridView.getAdapter();
		if (otherPlayerArrayAdapter != null)
		{
			otherPlayerArrayAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Refrescar la cantidad de pertenencias desordenadas del jugador principal
	 */
	private void RefreshPending()
	{
		Player player = misaFenApplication.players.get(0);

		TextView textViewCount = (TextView) findViewById(R.id.textViewPendingCountMainPlayer);
		textViewCount.setText(String.format((getResources().getString(R.string.res_numobjects)), player.getPendingCount()));
		
		// Refrescar la información de los otros jugadores
		GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
		OtherPlayerArrayAdapter otherPlayerArrayAdapter = (OtherPlayerArrayAdapter) gridView.getAdapter();
		if (otherPlayerArrayAdapter != null)
		{
			otherPlayerArrayAdapter.notifyDataSetChanged();
		}		
		
		// Refrescar el estado de alegría del jugador principal
		ImageView imageView = (ImageView) findViewById(R.id.imageViewImageMainPlayer);
		imageView.setImageDrawable(player.getImage(this, imageView.getLayoutParams().width, imageView.getLayoutParams().height));		
	}
	
	/**
	 * Refrescar el marcador del juego
	 */
	private void RefreshScore()
	{
		Player player = misaFenApplication.players.get(0);
				
		TextView textView = (TextView) findViewById(R.id.textViewScore);		
		textView.setText( String.format((getResources().getString(R.string.res_numpoints)), player.score));
		
		if (scoreBefore != player.score)
		{
			// Ejecutar animación de puntos
			animationScore(textView);
			scoreBefore = player.score;
		}
	}
	
	/**
	 * Refrescar el número de las canastas
	 * @param roomType Tipo de cuarto, se actualizan todos los cuartos si esta en nulo
	 */
	private void RefreshBasket(roomTypes roomType)
	{
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
		for (int i = 0; i < frameLayout.getChildCount(); i++) 
		{
			View view = frameLayout.getChildAt(i);
			if (view instanceof RoomView)
			{
				if ((roomType == null) || ((roomType != null) && ((RoomView)view).roomType.equals(roomType)))
				{
					view.invalidate();
				}
			}			
		}		
	}
	
	/**
	 * Ejecutar la animación del nivel del juego
	 */
	private void animationLevel()
	{
		final TextView textView = (TextView) findViewById(R.id.textViewLevel);
		
		textView.setText(String.format(getString(R.string.res_level), misaFenApplication.level));
		
		// Ejecutar animación de ocultamiento del nivel
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
		scaleAnimation.setDuration(1500);
		scaleAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				textView.setVisibility(TextView.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				textView.setVisibility(TextView.INVISIBLE);				
			}
		});
		textView.startAnimation(scaleAnimation);
	}
	
	/**
	 * Ejecutar la animación del marcador de los puntos del juego
	 * @param view Control TextView del marcador
	 */
	private void animationScore(TextView view)
	{
		// Ejecutar animación del marcador de los puntos del juego
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
		scaleAnimation.setDuration(1000);
		view.startAnimation(scaleAnimation);
	}
	
	/**
	 * Ejecutar la animación del ocultamiento del regalo
	 * @param view Control RelativeLayout del regalo
	 */
	private void animationPresentHide(final RelativeLayout view)
	{
		// Ejecutar animación de ocultamiento del regalo
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
		alphaAnimation.setDuration(1200);
		alphaAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Reproducir sonido de ocultamiento del regalo
				MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.hidepresent, misaFenApplication.soundEffectVolume);
				view.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(alphaAnimation);							
	}

	/**
	 * Ejecutar la animación de los puntos del juego
	 * @param score Los puntos que se van a mostrar como animación
	 * @param left Coordinada X inicial
	 * @param top Coordinada Y inicial
	 * @param toUp Indica si se debe presentar los puntos hacia arriba o hacia abajo
	 */
	private void animationPoints(int score, int left, int top, boolean toUp)
	{	
		TextView textView = (TextView) findViewById(R.id.textViewPoints);
		textView.setText(String.format(getString(R.string.res_points), score));
		textView.setVisibility(TextView.VISIBLE);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP;
		layoutParams.setMargins(left, top, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.bringToFront();
		
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				TextView textView = (TextView) findViewById(R.id.textViewPoints);
				textView.setVisibility(TextView.GONE);
			}
		});
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
		alphaAnimation.setDuration(1200);
		animationSet.addAnimation(alphaAnimation);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
		scaleAnimation.setDuration(1200);
		animationSet.addAnimation(scaleAnimation);
		
		// Moves the text by 30% of the parent's height, up or down.
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, toUp ? -0.30f : 0.30f);
		translateAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
		translateAnimation.setDuration(1200);
		animationSet.addAnimation(translateAnimation);
		
		textView.startAnimation(animationSet);	
	}

	/**
	 * Ejecutar la animación del movimiento del objeto desordenado
	 * @param crazyObject La información del objeto desordenado
	 * @param fromX Coordinada X inicial
	 * @param fromY Coordinada Y inicial
	 * @param toX Coordinada X final
	 * @param toY Coordinada Y final
	 */
	private void animationCrazyObject(final CrazyObject crazyObject, int fromX, int fromY, int toX, int toY)
	{
		final ImageView imageView = GetImageFromCrazyObject(crazyObject);
		if (imageView != null)
		{
			// Margins are zeroed while the translation runs, so fromX/fromY/toX/toY act as
			// absolute frame coordinates. A TranslateAnimation does not move the real layout, so
			// onAnimationEnd puts the margins back at the object's position.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(crazyObject.position.right - crazyObject.position.left, crazyObject.position.bottom - crazyObject.position.top);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.setMargins(0, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);

			TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
			translateAnimation.setInterpolator(this, android.R.anim.accelerate_interpolator);
			translateAnimation.setDuration(1200);
			translateAnimation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(crazyObject.width, crazyObject.height);
					layoutParams.gravity = Gravity.TOP;
					layoutParams.setMargins(crazyObject.position.left, crazyObject.position.top, 0, 0);
					imageView.setLayoutParams(layoutParams);					
				}
			});
			imageView.startAnimation(translateAnimation);
		}
	}
	
	/**
	 * Ejecutar animación de la araña desde el techo hasta el cuarto correspondiente, luego hasta el almacen del cuarto
	 * @param relativeLayoutSpider Control de la imagen de la araña
	 * @param relativeLayoutLine Control de la linea que une la araña con el techo hasta el cuarto correspondiente
	 * @param fromX Coordinada X inicial
	 * @param fromY Coordinada Y inicial
	 * @param toX Coordinada X final
	 * @param toY Coordinada Y final
	 */
	private void animationSpiderToTargetRoom(final RelativeLayout relativeLayoutSpider, final RelativeLayout relativeLayoutLine, final int fromX, final int fromY, final int toX, final int toY)
	{
		// As with the objects, the margin is cleared so the translation coordinates are absolute.
		// ProcessSpider set the margin only so the spider shows in place before the animation
		// starts.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayoutSpider.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		relativeLayoutSpider.setLayoutParams(layoutParams);
		
		ImageView imageViewSpider = (ImageView) findViewById(R.id.imageViewSpider);
		// The line grows from a quarter of the spider's height to that height plus toY. It uses
		// the same 1200 ms linear timing as the spider's descent, so the thread end stays on the
		// spider.
		ResizeAnimation resizeAnimation = new ResizeAnimation(relativeLayoutLine, relativeLayoutLine.getLayoutParams().width, imageViewSpider.getLayoutParams().height / 4, relativeLayoutLine.getLayoutParams().width, (imageViewSpider.getLayoutParams().height / 4) + toY);
		resizeAnimation.setInterpolator(this, android.R.anim.linear_interpolator);
		resizeAnimation.setDuration(1200);
		relativeLayoutLine.startAnimation(resizeAnimation);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
		translateAnimation.setInterpolator(this, android.R.anim.linear_interpolator);
		translateAnimation.setDuration(1200);
		translateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Agregar el objeto desordenado al final de un filamento de la araña
				Player player = misaFenApplication.players.get(0);
				
				CrazyObject crazyObject = null;

				// Reads the room stored by the last ProcessSpider call, at the moment the descent
				// ends rather than when it started.
				switch (roomTypeToGoSpider) 
				{
					case livingroom:
						if (player.livingRoom.isEmpty() == false)
						{
							crazyObject = player.livingRoom.get(0);
							player.livingRoom.remove(0);
						}
						break;
					case kitchen:
						if (player.kitchen.isEmpty() == false)
						{
							crazyObject = player.kitchen.get(0);
							player.kitchen.remove(0);
						}
						break;
					case bedroom:
						if (player.bedRoom.isEmpty() == false)
						{
							crazyObject = player.bedRoom.get(0);
							player.bedRoom.remove(0);
						}
						break;
					case bathroom:
						if (player.bathRoom.isEmpty() == false)
						{
							crazyObject = player.bathRoom.get(0);
							player.bathRoom.remove(0);
						}
						break;
					case kidroom:
						if (player.kidRoom.isEmpty() == false)
						{
							crazyObject = player.kidRoom.get(0);
							player.kidRoom.remove(0);
						}
						break;
					case garage:
						if (player.garage.isEmpty() == false)
						{
							crazyObject = player.garage.get(0);
							player.garage.remove(0);
						}
						break;					
				}
				
				if (crazyObject != null)
				{
					player.pending.add(crazyObject);
					// The object is parked at the spider's starting point on the ceiling, and that
					// point becomes its original position. A later failed drop therefore snaps it
					// back up there, not into the room.
					crazyObject.position.left = fromX;
					crazyObject.position.right = fromX + crazyObject.width;
					crazyObject.position.top = fromY;
					crazyObject.position.bottom = fromY + crazyObject.height;
		        	crazyObject.originalPosition = new Rect(crazyObject.position.left, crazyObject.position.top, 
		        			crazyObject.position.right, crazyObject.position.bottom);
					
		        	AddImageViewFromCrazyObject(crazyObject);
		        	// The animation runs from the room centre up to the ceiling, so the object
		        	// rises together with the spider's ascent.
		        	animationCrazyObject(crazyObject, toX, toY, fromX, fromY);
		        	relativeLayoutSpider.bringToFront();

					RefreshPending();
					RefreshBasket(roomTypeToGoSpider);
					if (misaFenApplication.gameMode == gameModeTypes.multiplayer)
					{
						// Notificar a todos el cambio del número de las pertenencias del jugador principal
						byte[][] payload = { String.valueOf(player.pending.size()).getBytes() };
						misaFenApplication.sendData(payload, null, chordMessageTypes.sendPendingCount.name(), true);
					}
				}
				
				// Ejecutar animación de la araña hasta el almacen del cuarto
				animationSpiderToStorageRoom(relativeLayoutSpider, relativeLayoutLine, toX, toY, fromX, fromY);
			}
		});
		relativeLayoutSpider.startAnimation(translateAnimation);							
	}

	/**
	 * Ejecutar animación de la araña desde el cuarto correspondiente hasta al almacen del cuarto
	 * @param relativeLayoutSpider Control de la imagen de la araña
	 * @param relativeLayoutLine Control de la linea que une la araña con el techo hasta el cuarto correspondiente
	 * @param fromX Coordinada X inicial
	 * @param fromY Coordinada Y inicial
	 * @param toX Coordinada X final
	 * @param toY Coordinada Y final
	 */
	private void animationSpiderToStorageRoom(final RelativeLayout relativeLayoutSpider, final RelativeLayout relativeLayoutLine, final int fromX, final int fromY, final int toX, final int toY)
	{		
		ImageView imageViewSpider = (ImageView) findViewById(R.id.imageViewSpider);
		ResizeAnimation resizeAnimation = new ResizeAnimation(relativeLayoutLine, relativeLayoutLine.getLayoutParams().width, (imageViewSpider.getLayoutParams().height / 4) + fromY, relativeLayoutLine.getLayoutParams().width, (imageViewSpider.getLayoutParams().height / 4));
		resizeAnimation.setInterpolator(this, android.R.anim.linear_interpolator);
		resizeAnimation.setDuration(1200);
		relativeLayoutLine.startAnimation(resizeAnimation);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
		translateAnimation.setInterpolator(this, android.R.anim.linear_interpolator);
		translateAnimation.setDuration(1200);
		translateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				relativeLayoutSpider.setVisibility(View.GONE);
				relativeLayoutLine.setVisibility(View.GONE);			
			}
		});
		relativeLayoutSpider.startAnimation(translateAnimation);							
	}

	/**
	 * Adicionar la imagen representativa a partir de la información del objeto colorido
	 * @param crazyObject La información del objeto desordenado
	 */
	private void AddImageViewFromCrazyObject(CrazyObject crazyObject) 
	{
		String resourceName = crazyObject.roomType.name() + "_" + crazyObject.crazyObjectColorType.name() + "_" + String.valueOf(crazyObject.crazyObjectType);
		int resourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
		if (resourceId != 0)
		{
			ImageView imageView = new ImageView(this);
			imageView.setTag(crazyObject);
			imageView.setScaleType(ScaleType.FIT_CENTER);			
			imageView.setImageBitmap(GenericUtils.decodeResource(getResources(), resourceId, crazyObject.width, crazyObject.height));
			// The activity itself handles touches for every object image.
			imageView.setOnTouchListener(this);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(crazyObject.width, crazyObject.height);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.setMargins(crazyObject.position.left, crazyObject.position.top, 0, 0);
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
			frameLayout.addView(imageView, layoutParams);
		}
	}

	/**
	 * Borrar todos los temporizadores del juego
	 */
	private void CloseTimers()
	{
		if (scheduledExecutorService != null)
		{
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		if (countDownTimer_PresentGoodHide != null)
		{
			countDownTimer_PresentGoodHide.cancel();
			countDownTimer_PresentGoodHide = null;
		}
		if (countDownTimer_PresentBadHide != null)
		{
			countDownTimer_PresentBadHide.cancel();
			countDownTimer_PresentBadHide = null;
		}
		if (countDownTimer_Lightning != null)
		{
			countDownTimer_Lightning.cancel();
			// A running lightning timer ends now, so a pause does not keep the others frozen
			countDownTimer_Lightning.onFinish();
			countDownTimer_Lightning = null;
		}
	}
	
	/**
	 * targets lives on the application object, so it is cleared here to stop it holding views of
	 * this activity.
	 */
	@Override
	protected void onDestroy() {
		// Cerrar todos los timers del juego
		CloseTimers();

		if (misaFenApplication.targets != null)
		{
			misaFenApplication.targets.clear();
			misaFenApplication.targets = null; 
		}
		
		validColorTypes = null;
		crazyObjectDragDrop = null;

		startTime = null;
		
		super.onDestroy();
	}

	public void onNodeJoined(String fromNode, String fromChannel) 
	{}

	public void onNodeLeft(String fromNode, String fromChannel) 
	{
		// Fewer than two players means no opponent is left, so the game ends.
		if ((misaFenApplication != null) && (misaFenApplication.players != null) && (misaFenApplication.players.size() < 2))
		{
			backWithResultOk();
		}
	}

	/**
	 * Dispatches on payloadType, compared with the chordMessageTypes names.
	 */
	public void onDataReceived(String fromNode, String fromChannel, String payloadType, byte[][] payload) 
	{
		if (chordMessageTypes.sendCrazyObject.name().equals(payloadType))
		{
			// Agregar un nuevo objeto al jugador, esto se ejecuta por motivo de que otro jugador envió un objeto desordenado
			
			Player playerFrom = misaFenApplication.getPlayerById(fromNode);
			// The three payload parts must all be present. Text that is not a number drops the
			// message silently, and ordinals outside the local enum ranges are ignored, so the
			// sender's enum order must match.
			if ((playerFrom != null) && (payload != null) && (payload.length >= 3)
					&& (payload[0] != null) && (payload[1] != null) && (payload[2] != null))
			{
				int roomIndex;
				int colorIndex;
				int crazyObjectType;
				try
				{
					roomIndex = Integer.parseInt(new String(payload[0]));
					colorIndex = Integer.parseInt(new String(payload[1]));
					// El número específico del objeto desordenado
					crazyObjectType = Integer.parseInt(new String(payload[2]));
				}
				catch (NumberFormatException e)
				{
					return;
				}
				
				roomTypes[] roomTypeValues = roomTypes.values();
				crazyObjectColorTypes[] colorTypeValues = crazyObjectColorTypes.values();
				if ((roomIndex >= 0) && (roomIndex < roomTypeValues.length) && (colorIndex >= 0) && (colorIndex < colorTypeValues.length))
				{
					// La canasta correspondiente
					roomTypes roomType = roomTypeValues[roomIndex];
					// El color del objeto desordenado
					crazyObjectColorTypes crazyObjectColorType = colorTypeValues[colorIndex];
					
					setFromPlayer(playerFrom, roomType, crazyObjectColorType, crazyObjectType); 
				}
			}
		}
		else if (chordMessageTypes.sendMessage.name().equals(payloadType))
		{
			// Agregar el mensaje recibido a un popup

			Player playerFrom = misaFenApplication.getPlayerById(fromNode);
			if (playerFrom != null)
			{
				if (misaFenApplication.players.get(0).statusType == statusTypes.play)
				{
					// The tags on the non-room targets are positions in the grid's adapter, which
					// leaves out the players back in the lobby, so the sender is found through it.
					GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
					
					// Tratar de conseguir el elemento de la imagen asociada al usuario 
					for (View view : misaFenApplication.targets) 
					{
						if ((view instanceof RoomView) == false)
						{
							int playerTargetIndex = Integer.parseInt(view.getTag().toString());
							if (((OtherPlayerArrayAdapter) gridView.getAdapter()).getItem(playerTargetIndex) == playerFrom)
							{
								TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
								if (textViewMessage != null)
								{
									textViewMessage.setText(new String(payload[0]));
								}
								ImageView imageViewCloseMessage = (ImageView) view.findViewById(R.id.imageViewCloseMessage);
								if (imageViewCloseMessage != null)
								{
									imageViewCloseMessage.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Ocultar el mensaje que aparece en el jugador
											RelativeLayout relativeLayoutMessage = (RelativeLayout) view.findViewById(R.id.relativeLayoutMessage);
											if (relativeLayoutMessage != null)
											{				
												relativeLayoutMessage.setVisibility(View.GONE);
											}					
										}
									});
								}

								RelativeLayout relativeLayoutMessage = (RelativeLayout) view.findViewById(R.id.relativeLayoutMessage);
								if (relativeLayoutMessage != null)
								{
									// Reproducir sonido de aparicion del mensaje
									MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.message, misaFenApplication.soundEffectVolume);
									
									// Mostrar el mensaje que aparece en el jugador
									relativeLayoutMessage.setVisibility(View.VISIBLE);
								}				
							}
						}				
					}				
				}
			}
		}
		else if (chordMessageTypes.setWinner.name().equals(payloadType))
		{
			// Mostrar dialogo del ganador del juego
			// Cerrar todos los timers del juego
			CloseTimers();
			
			// Reproducir sonido de fin del juego
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.gameover, misaFenApplication.soundEffectVolume);
			
			Player playerWinner = misaFenApplication.getPlayerById(fromNode);
			if (playerWinner != null)
			{
				long millis = Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis();
				Intent winnerActivity = new Intent(this, WinnerActivity.class);
				winnerActivity.putExtra("winnerTime", String.format("%02d:%02d", Utils.ToMinutes(millis), Utils.ToSeconds(millis)));
				startActivityForResult(winnerActivity, 2);
			}
		}
		else if (chordMessageTypes.setTimeOut.name().equals(payloadType))
		{
			CloseTimers();			
			
			// Reproducir sonido de fin por tiempo agotado
			MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.gameovertimeout, misaFenApplication.soundEffectVolume);
			
			Player playerOut = misaFenApplication.getPlayerById(fromNode);
			if (playerOut != null)
			{			
				// Mostrar dialogo de salida del juego por tiempo agotado
				TimeOutDialog timeOutDialog = new TimeOutDialog(this, playerOut);
				timeOutDialog.setOnTimeOutCloseListener(new OnTimeOutCloseListener() {
					
					@Override
					public void timeOutClose() {
						backWithResultOk();										
					}
				});
			}
		}
		else if (chordMessageTypes.sendPendingCount.name().equals(payloadType))
		{
			Player player = misaFenApplication.getPlayerById(fromNode);
			if (player != null)
			{
				player.pendingCount = Integer.parseInt(new String(payload[0]));
			}
			RefreshPending();
		}
		else if (chordMessageTypes.sendFrozen.name().equals(payloadType))
		{
			Player player = misaFenApplication.getPlayerById(fromNode);
			if (player != null)
			{			
				boolean haveFreeze = false;
				for (Player otherPlayer : misaFenApplication.players) 
				{
					if (player.equals(otherPlayer) == false)
					{
						// Every player except the sender takes the state from the payload, the
						// local main player included. Text "1" freezes and anything else
						// unfreezes.
						otherPlayer.isFrozen = Integer.parseInt(new String(payload[0])) == 1;
						if (otherPlayer.isFrozen)
						{
							haveFreeze = true;
						}
					}
				}
				
				// Another player took the lightning, so any lightning still shown here is
				// cancelled and hidden. The 10 s countdown then runs locally, and when it ends
				// setFrozen also broadcasts "0", just as in the local click case.
				if (haveFreeze)
				{
	        		if (countDownTimer_Lightning != null)
	        		{
						// Cancelar el temporizador de ocultamiento de relámpago
	        			countDownTimer_Lightning.cancel();
	    				
	        			// Reproducir sonido de ocultamiento del relámpago
	    				MusicManager.PlaySoundEffect(getApplicationContext(), soundEffectTypes.hidepresent, misaFenApplication.soundEffectVolume);

	    				
	    				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLightning);				
	    				relativeLayout.setVisibility(View.INVISIBLE);
	        		}
	        		
					// Ejecutar la animación del rayo que se apodera de todos los usuarios
					setFrozen();
				}
				
				RefreshFrozen();
			}
		}
		else if (chordMessageTypes.sendScore.name().equals(payloadType))
		{
			Player player = misaFenApplication.getPlayerById(fromNode);
			if (player != null)
			{
				player.score = Integer.parseInt(new String(payload[0]));
			}
			RefreshPending();
		}
		else if (chordMessageTypes.sendStatus.name().equals(payloadType))
		{
			// Players in play or pause still count. With more than one, the grid is rebuilt
			// without stale player targets; otherwise the game ends.
			int countPlayers = 0;
			for (Player player : misaFenApplication.players) 
			{
				if ((player.statusType == statusTypes.play) || (player.statusType == statusTypes.pause))
				{
					countPlayers++;
				}
			}
			
			if (countPlayers > 1)
			{			
				if (misaFenApplication.targets != null)
				{
					// Borrar todos los elementos de la lista que permiten enviar a otros jugadores
					for (int i = misaFenApplication.targets.size() - 1; i >= 0; i--) 
					{
						View view = misaFenApplication.targets.get(i);
						
						if ((view instanceof RoomView) == false)
						{
							misaFenApplication.targets.remove(view);
						}					
					}
				}			
				
				// Refrescar la información de todos los jugadores
				RefreshOtherPlayer();
			}
			else
			{
				backWithResultOk();
			}
		}
	}
	
	/**
	 * Resets the highlight on every target after a drop.
	 */
	private void clearColorOver()
	{
		if (misaFenApplication.targets != null)
		{
			for (View view : misaFenApplication.targets) 
			{
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	
	/**
	 * Easy mode only, on touch down. Highlights the first valid target, then stops. A room is
	 * valid only for the object's room with the main player's colour; a player only for the
	 * object's colour, and in multiplayer only while that player is playing.
	 */
	private void SetColorTarget()
	{
		if (misaFenApplication.targets != null)
		{
			for (View view : misaFenApplication.targets) 
			{
				if (view instanceof RoomView)
				{
					RoomView roomView = (RoomView)view;
					Player player = misaFenApplication.players.get(0);
					if ((player.crazyObjectColorType == crazyObjectDragDrop.crazyObjectColorType) && (roomView.roomType == crazyObjectDragDrop.roomType))
					{
						view.setBackgroundColor(Color.parseColor("#7000ff00"));
						break;
					}
				}
				else
				{
					GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
					Player player = ((OtherPlayerArrayAdapter) gridView.getAdapter()).getItem(Integer.parseInt(view.getTag().toString()));						
					if ((player != null) && (player.crazyObjectColorType == crazyObjectDragDrop.crazyObjectColorType) && ((misaFenApplication.gameMode == gameModeTypes.singleplayer) || ((misaFenApplication.gameMode == gameModeTypes.multiplayer) && (player.statusType == statusTypes.play))))
					{
						// Pintar el elemento para saber que allí puede soltar el objeto colorido
						view.setBackgroundColor(Color.parseColor("#7000ff00"));
						break;
					}				
				}
			}
		}		
	}
	
	/**
	 * Hit test in raw screen coordinates with strict bounds, so edge pixels miss. If targets
	 * overlap, the last one hit wins. In easy and medium it also marks the hovered target green or
	 * red and clears the rest; hard mode only reports the hit.
	 */
	private View returnViewOver(float rawX, float rawY, roomTypes roomType)
	{
		View viewOver = null;
		
		if (misaFenApplication.targets != null)
		{
			for (View view : misaFenApplication.targets) 
			{
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				
		        if ((rawX > location[0]) && (rawY > location[1]) && (rawY < location[1] + view.getHeight()) && (rawX < location[0] + view.getWidth()))
		        {
					viewOver = view;
					
					if ((misaFenApplication.difficultyType == difficultyTypes.easy) || (misaFenApplication.difficultyType == difficultyTypes.medium))
					{
						if (view instanceof RoomView)
						{
							RoomView roomView = (RoomView)view;
							Player player = misaFenApplication.players.get(0);
							if ((player.crazyObjectColorType == crazyObjectDragDrop.crazyObjectColorType) && (roomView.roomType == roomType))
							{
								view.setBackgroundColor(Color.parseColor("#7000ff00"));
							}
							else
							{
								view.setBackgroundColor(Color.parseColor("#70ff0000"));
							}
						}
						else
						{
							GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
							Player player = ((OtherPlayerArrayAdapter) gridView.getAdapter()).getItem(Integer.parseInt(view.getTag().toString()));						
							if ((player.crazyObjectColorType == crazyObjectDragDrop.crazyObjectColorType) && ((misaFenApplication.gameMode == gameModeTypes.singleplayer) || ((misaFenApplication.gameMode == gameModeTypes.multiplayer) && (player.statusType == statusTypes.play))))
							{
								view.setBackgroundColor(Color.parseColor("#7000ff00"));
							}
							else
							{
								// Pintar el elemento para saber que allí no puede soltar el objeto colorido
								view.setBackgroundColor(Color.parseColor("#70ff0000"));
							}						
						}
					}
					
		        }
		        else if ((misaFenApplication.difficultyType == difficultyTypes.easy) || (misaFenApplication.difficultyType == difficultyTypes.medium))
				{
		        	view.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
		
		return viewOver;
	}

	/**
	 * Capturar eventos sobre la imágen de el objeto colorido
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		Player player = misaFenApplication.players.get(0);

		if ((v instanceof ImageView) && (player.isFrozen == false))
		{
			ImageView imageView = (ImageView) v;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (imageView.getTag() != null)
					{
						crazyObjectDragDrop = (CrazyObject) imageView.getTag();
						status = dragAndDropStatus.start_dragging;
						imageView.bringToFront();
						
						if (misaFenApplication.difficultyType == difficultyTypes.easy)
						{
							SetColorTarget();
						}
						// Returning true claims the gesture, so the move and up events reach this
						// listener.
						return true;
					}
			        break;
		 
				case MotionEvent.ACTION_UP:
					if (status == dragAndDropStatus.start_dragging)
					{
						status = dragAndDropStatus.stop_draggin;
						
						View view = returnViewOver(event.getRawX(), event.getRawY(), crazyObjectDragDrop.roomType);
						
		    			if (view != null)
		    			{
		    				if (view instanceof RoomView)
		    				{
		    					setToBasket(((RoomView)view).roomType, crazyObjectDragDrop, event.getRawX(), event.getRawY());
		    				}
		    				else
		    				{
								GridView gridView = (GridView) findViewById(R.id.gridViewOtherPlayes);
								Player playerToSend = ((OtherPlayerArrayAdapter) gridView.getAdapter()).getItem(Integer.parseInt(view.getTag().toString()));						
		    					// In multiplayer, drops onto a player who is not playing are
		    					// ignored.
		    					if ((misaFenApplication.gameMode == gameModeTypes.singleplayer) || ((misaFenApplication.gameMode == gameModeTypes.multiplayer) && (playerToSend.statusType == statusTypes.play)))
		    					{
		    						setToPlayer(playerToSend, crazyObjectDragDrop, event.getRawX(), event.getRawY());
		    					}
		    				}
		    			}

		    			if ((misaFenApplication.difficultyType == difficultyTypes.easy) || (misaFenApplication.difficultyType == difficultyTypes.medium))
						{
		    				clearColorOver();
						}
					}
					else
		    		{
		    			// An up event without a drag only resets the state.
		    			status = dragAndDropStatus.stop_draggin;
		    		}
			    	break;
		 
				case MotionEvent.ACTION_MOVE:
		    		if (status == dragAndDropStatus.start_dragging)
		    		{
						int width = crazyObjectDragDrop.width;
						int height = crazyObjectDragDrop.height;
						
		    			// Centres the image on the finger. Example: raw x 500 with an image 80
		    			// wide gives left 460.
		    			int left = (int) event.getRawX() - (width / 2);
		    			int top = (int) event.getRawY() - (height / 2);

		    			crazyObjectDragDrop.position.left = left;
		    			crazyObjectDragDrop.position.right = left + width;
		    			crazyObjectDragDrop.position.top = top;
		    			crazyObjectDragDrop.position.bottom = top + height;
		    			
		    			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		    			layoutParams.setMargins(crazyObjectDragDrop.position.left, crazyObjectDragDrop.position.top, 0, 0);
		    			imageView.setLayoutParams(layoutParams);
		    			
		    			if ((misaFenApplication.difficultyType == difficultyTypes.easy) || (misaFenApplication.difficultyType == difficultyTypes.medium))
		    			{
			    			returnViewOver(event.getRawX(), event.getRawY(), crazyObjectDragDrop.roomType);
		    			}

		    			return true;			    			
		    		}
			        break;
			}			
		}			
		return false;
	}

	/**
	 * Llenar la lista de destinos con los cuartos del marco de las pertenencias
	 */
	private void FillTargets()
	{
		misaFenApplication.targets = new ArrayList<View>();
		
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
		for (int i = 0; i < frameLayout.getChildCount(); i++) 
		{
			View view = frameLayout.getChildAt(i);
			if (view instanceof RoomView)
			{
				misaFenApplication.targets.add(frameLayout.getChildAt(i));
			}			
		}		
	}
	
	/**
	 * Crear las vistas de todos los cuartos con sus canastas
	 */
	private void CreateHouseRooms()
	{
		// TYPE, X, Y, W, H
		int[][] rooms = 
		{
				{ roomTypes.bedroom.ordinal(), 1087, 331, 422, 230 },
				{ roomTypes.kitchen.ordinal(), 1087, 577, 422, 230 },  
				{ roomTypes.bathroom.ordinal(), 1525, 331, 243, 230 }, 
				{ roomTypes.garage.ordinal(), 1525, 577, 243, 230 },
				
				{ roomTypes.kidroom.ordinal(), 402, 331, 422, 230 }, 
				{ roomTypes.livingroom.ordinal(), 402, 577, 422, 230 },
		};
		
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutCrazyObjects);
		
		for (int i = 0; i < rooms.length; i++)
		{
			RoomView roomView = new RoomView(this, roomTypes.values()[rooms[i][0]], 
					rooms[i][1], rooms[i][2], rooms[i][3], rooms[i][4], misaFenApplication);
			
			// The tag is the row index 0..5, which ProcessSpider compares with its random roll.
			roomView.setTag(i);
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(roomView.width, roomView.height);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.setMargins(roomView.x, roomView.y, 0, 0);
			frameLayout.addView(roomView, layoutParams);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
			case 2:
			{
				backWithResultOk();
				break;
			}
		}
	}
	
	/**
	 * Picks a random point on the display, then pulls it back so a width x height box stays inside
	 * Constants.screenWidth/screenHeight. Example: screen width 1280, x 1250 and width 100 give x
	 * = 1180.
	 */
	private Point getScreenPoint(int width, int height)
	{
		Random random = new Random();
		
		int x = random.nextInt(getWindowManager().getDefaultDisplay().getWidth());
		int y = random.nextInt(getWindowManager().getDefaultDisplay().getHeight());
		
		if (x + width > Constants.screenWidth)
		{
			x = Constants.screenWidth - width;
		}
		if (y + height > Constants.screenHeight)
		{
			y = Constants.screenHeight - height;
		}
		
		return new Point(x, y);
	}
}
